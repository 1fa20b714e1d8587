/*
 * Thin wrappers over SharedPreferences. Without a name they use the default file PREFS_NAME,
 * opened with mode 0, which is the private mode. getString returns null and getInt returns -1 for
 * a missing key, so a stored -1 reads the same as no value. Both save methods write to the default
 * file and commit synchronously.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	
	public static final String PREFS_NAME = "hjnews";
	public static final String PREFS_DATA = "date";
	public static final String PREFS_COUNT = "count";
	
	public static SharedPreferences getPrefs(Context cxt) {
		return getPrefs(cxt, null);
	}
	
	public static SharedPreferences getPrefs(Context cxt, String name) {
		SharedPreferences prefs;
		if (name != null) {
			prefs = cxt.getSharedPreferences(name, 0);
		} else {
			prefs = cxt.getSharedPreferences(PREFS_NAME, 0);
		}
		return prefs;
	}
	
	public static SharedPreferences.Editor getEditor(Context cxt, String name) {
		return getPrefs(cxt, name).edit();
	} 
	
	public static SharedPreferences.Editor getEditor(Context cxt) {
		return getEditor(cxt, null);
	} 
	
	public static String getString(Context cxt, String key) {
		return getPrefs(cxt).getString(key, null);
	}
	
	public static int getInt(Context cxt, String key) {
		return getPrefs(cxt).getInt(key, -1);
	}
	
	public static void saveString(Context cxt, String key, String value) {
		getEditor(cxt, null).putString(key, value).commit();
	}
	
	public static void saveInt(Context cxt, String key, int value) {
		getEditor(cxt, null).putInt(key, value).commit();
	}
	
}
