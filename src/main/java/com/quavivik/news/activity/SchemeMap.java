/*
 * Static registry mapping path tags from deep links to the activity classes SchemeActivity starts.
 * Only "main_activity" is registered at load time. putScheme adds or overwrites a tag, and
 * getScheme returns null for an unknown tag, which the caller skips.
 */
package com.quavivik.news.activity;

import java.util.HashMap;

/**
 * 对应scheme页面及参数
 * 
 */
public class SchemeMap {
	public static final String PATH_MAIN_ACTIVITY = "main_activity";
	public static final String PATH_WEB = "web";

	private static final HashMap<String, Class<?>> sSchemeMaps = new HashMap<String, Class<?>>();

	static {
		sSchemeMaps.put(PATH_MAIN_ACTIVITY, WelcomeActivity.class);
	}

	public static Class<?> getScheme(String tag) {
		return sSchemeMaps.get(tag);
	}

	public static void putScheme(String schemeTag, Class<?> schemeClass) {
		sSchemeMaps.put(schemeTag, schemeClass);
	}

}
