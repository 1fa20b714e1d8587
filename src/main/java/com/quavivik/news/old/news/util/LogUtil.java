package com.quavivik.news.old.news.util;

import android.util.Log;

/**
 * Debug output of the old screens.
 */
public class LogUtil {
	private static final String TAG = "HJNews";

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
