package com.quavivik.pushsdk.utils;

import android.os.Build;

public class StringUtils {

	/**
	 * @return the user agent of the push reports: system version and device model
	 */
	public static String getUserAgent() {
		return "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + "; " + Build.MODEL + ")";
	}
}
