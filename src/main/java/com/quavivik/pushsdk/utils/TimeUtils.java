package com.quavivik.pushsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * @return the local time now, "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * @return milliseconds since the epoch
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}
}
