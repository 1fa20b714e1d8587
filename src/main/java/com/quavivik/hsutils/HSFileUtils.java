package com.quavivik.hsutils;

import android.content.Context;
import android.content.res.AssetManager;

import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.compress.utils.IOUtils;

/**
 * 
 * File utils
 */
public class HSFileUtils {
    /**
     * get file size
     * 
     * @param path
     * @return file size
     */
    public static long getFileSize(String path) {
        // -1 means a blank path, a missing file, or a directory.
        long fileSize = -1;
        if (StringUtils.isBlank(path)) {
            return fileSize;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * get file name by file path
     * 
     * @param filePath
     * @return file name
     */
    public static String getFileName(String filePath) {
        // Returns the input unchanged when it is empty or has no separator. A path ending in a
        // separator gives "".
        if (!StringUtils.isEmpty(filePath)) {
            int filePosi = filePath.lastIndexOf(File.separator);
            if (filePosi != -1)
                filePath = filePath.substring(filePosi + 1);
        }
        return filePath;
    }

    /**
     * read asset file
     * 
     * @param context
     * @param fileName
     * @return file content
     */
    public static String readAssetsFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            return StringUtils.fromInputStream(is);
        } catch (IOException exc) {
            exc.printStackTrace();
        } finally {
            // Runs after the return inside try as well, so the stream is closed on success and on
            // failure. An IOException yields "".
            IOUtils.closeQuietly(is);
        }
        return "";
    }

    /**
     * delete expired files
     * 
     * @param expiredTime milliseconds
     */
    public static void deleteExpiredFiles(File file, long expiredTime) {
        if (file == null || !file.exists()) {
            return;
        }

        // An expired entry that can be deleted (a file, an empty directory) is deleted. A
        // directory still standing is walked, one child at a time.
        if (isExpiredFils(file, expiredTime) && file.delete()) {
            return;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File theFile : files) {
                    deleteExpiredFiles(theFile, expiredTime);
                }
            }
        }
    }

    private static boolean isExpiredFils(File file, long expiredTime) {
        // Age is measured from the last modification. An age exactly equal to expiredTime counts
        // as expired.
        return file != null && file.exists()
                && System.currentTimeMillis() - file.lastModified() >= expiredTime;
    }

    /**
     * read file to string
     * 
     * @param file
     * @return file content
     */
    public static String readFileToString(File file) throws IOException {
        return FileUtils.readFile(file.getPath(), Charset.defaultCharset().name()).toString();
    }
}
