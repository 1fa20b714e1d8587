/*
 * Stores a process-wide random UUID together with the device ID in a file named UUID under the
 * external app cache path, and reads that file back as a list of lines. The write order, UUID
 * first and device ID second, is the layout BICommonDataHelper.getUUID relies on when it indexes
 * the list.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 安卓uuid帮助类
 */
public class BIUUIDHelper {

    public static final String UUID_STRING = "UUID";

    public static final String UTF_8 = "UTF-8";

    /**
     * 保存uuid和设备号
     * @param context Context
     */
    public static void save(Context context) {
        String currentUUID = getUUID();
        String deviceID = BICommonDataHelper.getDeviceId(context);
        String filePath = getUUIDPath(context);
        FileUtils.createFile(filePath);
        List<String> element = new ArrayList<>();
        element.add(currentUUID);
        element.add(deviceID);
        FileUtils.writeFile(filePath, element);
    }

    /**
     * 读取uuid和设备号
     * @param context Context
     * @return uuid和设备号列表
     */
    public static List<String> read(Context context) {
        String filePath = getUUIDPath(context);
        return FileUtils.readFileToList(filePath, UTF_8);
    }

    @NonNull
    private static String getUUIDPath(Context context) {
        return HJStorageHelper.getExternalAppCachePath(context) + File.separator + UUID_STRING;
    }


    private static String sUUID = null;

    /**
     * 获取{@link java.util.UUID}生成的字符串码
     *
     * @return 客户端UUID字符串
     */
    public static String getUUID() {
        // Generated on the first call and reused for the rest of the process, so save and
        // BICommonDataHelper see the same string; only the file carries it across restarts.
        if (sUUID == null) {
            sUUID = UUID.randomUUID().toString();
        }
        return sUUID;
    }


}
