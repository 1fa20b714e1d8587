package com.hj.utils;

import android.util.Log;

/**
 * Log output of the promotion modules, written only in debug mode.
 */
public class LogUtils {

	private static final String TAG = "HJSpreadLog";

	public static void i(String msg) {
		if (Constants.DEBUG_MODEL) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (Constants.DEBUG_MODEL) {
			Log.d(TAG, msg);
		}
	}
}
