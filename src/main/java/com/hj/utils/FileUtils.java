package com.hj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the bitmap as PNG; returns the file, or null when it could not be written.
	 */
	public static File saveBitmapInSDCard(File file, Bitmap bitmap) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		file.delete();
		return null;
	}

	/**
	 * @param sdcardPath path relative to the external storage root
	 * @return the decoded picture, or null when the file is missing or unreadable
	 */
	public static Bitmap getBitmapBySDCard(String sdcardPath) {
		File file = new File(Environment.getExternalStorageDirectory(), sdcardPath);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
