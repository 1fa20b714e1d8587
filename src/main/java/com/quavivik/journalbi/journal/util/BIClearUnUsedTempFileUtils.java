/*
 * Removes a leftover log directory under the app's files directory, if it exists.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import java.io.File;

/**
 * 删除旧版本SDK遗留的临时日志文件（当前版本把日志存在数据库中，不再写这些文件）
 */
public class BIClearUnUsedTempFileUtils {

    private static final String OLD_VERSION_TEMP_LOG_DIR = "bi_temp_logs";

    public static void deleteOldVersionTempLogs() {
        Context context = BIContext.getInstance().getContext();
        if (context != null) {
            delete(new File(context.getFilesDir(), OLD_VERSION_TEMP_LOG_DIR));
        }
    }

    /**
     * Works depth first, deleting children before their parent, because a directory must be empty
     * to be deleted. listFiles returns null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A failed delete is only logged, so cleanup goes on with the remaining files.
        if (file.exists() && !file.delete()) {
            BILog.e("delete temp log failed: " + file);
        }
    }
}
