package com.quavivik.news.old.news.util;

import java.io.File;

/**
 * File helpers of the old screens.
 */
public class FileAccess {

	/** Makes the directory and its missing parents; true when it exists afterwards. */
	public static boolean makeDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
