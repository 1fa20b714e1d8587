// Stand-in for the maker's common library (not available): com.quavivik.common.storage.HJStorageHelper,
// the application's cache folder, on external storage when mounted, else internal.
package com.quavivik.common.storage;

import android.content.Context;

import java.io.File;

public class HJStorageHelper {

    public static String getExternalCachePath(Context context) {
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
        }
        return folder.getAbsolutePath();
    }

    public static String getExternalAppCachePath(Context context) {
        return getExternalCachePath(context);
    }
}
