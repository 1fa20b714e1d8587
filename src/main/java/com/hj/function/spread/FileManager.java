/*
 * Builds paths for cached spread assets (ad images, icons and APKs) under the app's external cache
 * directory, and can create the files. init must run first: until then mContext is null and
 * getStorageFilePath returns an empty string. The path helpers place files under tmp/<kind>/ and
 * use a timestamp name when none is given. createNewFileInSDCard then makes the file and any
 * missing folders once the storage check passes.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述：保存文件的管理
 */
@SuppressLint("UseValueOf")
public class FileManager {
    /**
     * Subfolder names under tmp, one for each kind of cached asset.
     */
    private static final String FILE_PICTURE_AD = "ad";
    private static final String FILE_PICTURE_ICON = "icon";
    private static final String FILE_ROOT = "tmp";
    private static final String FILE_APK = "apk";
    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not keep an Activity alive.
     */
    private static Context mContext = null;
    private static final String TAG = "FileManager";

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 功能描述：判断外部存储器是否可用 <br>
     */
    public static boolean isExternalStorageMounted() {
        boolean canRead = Environment.getExternalStorageDirectory()
                .canRead();
        boolean onlyRead = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean unMounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED);
        // 如果可以读取并且非只读并且是会安装，我们就认为它是可用的
        return !canRead || onlyRead || unMounted ? false : true;
    }

    /**
     * Returns an existing file unchanged, or creates it and returns it; returns null when storage
     * is unavailable, when createNewFile reports false, or when it throws IOException.
     */
    public static File createNewFileInSDCard(String fileAbsPath) {
        if (!isExternalStorageMounted()) {
            Log.e(TAG, "sdcard unavailiable");
            return null;
        }
        File file = new File(fileAbsPath);
        if (!file.exists()) {
            // getParentFile is null for a bare file name, so fileAbsPath must contain a directory
            // part.
            File dir = file.getParentFile();
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the folders are not made, createNewFile
                // below fails and the method returns null.
                dir.mkdirs();
            }
            try {
                if (!file.createNewFile()) {
                    file = null;
                }
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());
                file = null;
            }
        }
        return file;
    }

    /**
     * 功能描述：获取图片缓存目录<br>
     */
    public static String getStorageFilePath(String flag, String fileName) {
        // Stays empty, and is returned as is, when storage is not mounted, when init has not run,
        // or when an exception occurs, so callers must treat "" as failure.
        String dirPath = "";
        try {
            // 文件夹名称
            final String DIR_DEF_CACHE = "tmp";
            String exStatus = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && mContext != null) {
                File f = mContext.getExternalCacheDir();
                if (f != null) {
                    dirPath = f.getAbsolutePath();
                } else {
                    // Fallback for when getExternalCacheDir returns null: builds the usual
                    // Android/data/<package>/cache path by hand.
                    dirPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + "Android"
                            + File.separator
                            + "data"
                            + File.separator
                            + mContext.getPackageName()
                            + File.separator + "cache";
                }
                // Example: flag "ad" and name "b.jpg" give <cache>/tmp/ad/b.jpg; only the folder
                // is created here, never the file.
                dirPath += File.separator + DIR_DEF_CACHE + File.separator + flag;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                dirPath += File.separator + fileName;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY
                    .equals(exStatus)) {
                Log.d(TAG, "external media read only.");
            } else {
                Log.d(TAG, "external media unable.");
            }
        } catch (Exception e) {
            Log.e(TAG, "getStorageFilePath error !!!");
        } finally {
            // Because the return is inside finally, every exception caught above ends here with
            // whatever dirPath held at that moment.
            return dirPath;
        }
    }

    /**
     * 功能描述：获取图片缓存目录<br>
     */
    public static String getStorageFilePath(String flag) {
        // The current time in milliseconds becomes the file name, so two calls in the same
        // millisecond give the same path.
        return getStorageFilePath(flag, String.valueOf(System
                .currentTimeMillis()));
    }

    /**
     * 功能描述：图标文件的保存目录<br>
     */
    public static String getPirtureIconPath(String fileName) {
        // A null or whitespace-only name falls back to a timestamp name; any other name is used
        // untrimmed.
        return fileName == null || fileName.trim().equals("") ? getStorageFilePath(FILE_PICTURE_ICON)
                : getStorageFilePath(FILE_PICTURE_ICON, fileName);
    }

    /**
     * 功能描述：广告背景大图文件的保存目录<br>
     */
    public static String getPirtureADBgPath(String fileName) {
        // Same rule as the icon path, but under the ad folder; SpreadActivity looks up cached ad
        // images through this method.
        return fileName == null || fileName.trim().equals("") ? getStorageFilePath(FILE_PICTURE_AD)
                : getStorageFilePath(FILE_PICTURE_AD, fileName);
    }

    /**
     * 功能描述：APK文件的保存目录<br>
     */
    public static String getAPKPath(String fileName) {
        // Same rule again, under the apk folder.
        return fileName == null || fileName.trim().equals("") ? getStorageFilePath(FILE_APK)
                : getStorageFilePath(FILE_APK, fileName);
    }
}
