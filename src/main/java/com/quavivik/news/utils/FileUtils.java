package com.quavivik.news.utils;

import android.os.Environment;

import com.quavivik.news.old.news.util.book.AppException;
import com.quavivik.news.old.news.util.book.ExceptionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the SD card.
 */
public class FileUtils {

    public static boolean hasSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The bytes free for the app on the SD card. */
    public static long getAvailaleSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /** Writes the bytes to the file, making its folder. */
    public static File saveFile(byte[] data, File file) throws AppException {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data);
            return file;
        } catch (IOException e) {
            throw new AppException(ExceptionType.FILE_ERROR, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
