/*
 * Wraps SharedPreferences reads and writes, choosing the default preferences file when no file
 * name is given. It also builds keys that include the app name and version.
 */
package com.hj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 功能：SharedPreferences 存取工具
 */
public class SharedPreferencesUtils {
	
	private static SharedPreferences getInstance(Context context,String spName) {
		SharedPreferences sp;
		// Uses the application context so a short-lived Activity passed in is not held by the
		// preferences lookup.
		Context ctx = context.getApplicationContext();
		if (TextUtils.isEmpty(spName)) {
			sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		} else {
			sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
		return sp;
	}

	/**
	 * @param spName
	 *            文件名称，为空时使用默认文件
	 * @param value
	 *            仅支持String、Integer、Boolean、Long，其他类型不写入
	 */
	public static void put(Context context,String spName, String key, Object value) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = getInstance(context,spName);
		SharedPreferences.Editor et = sp.edit();
		// A null value or an unsupported type matches no branch, so apply commits an empty edit
		// and nothing is stored.
		if (value instanceof String) {
			et.putString(key, (String) value);
		} else if (value instanceof Integer) {
			et.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			et.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			et.putLong(key, (Long) value);
		}
		et.apply();
	}

	public static int getInt(Context context,String spName, String key) {
		SharedPreferences sp = getInstance(context,spName);
		// Each getter returns a fixed default when the key is missing (-1, "", -1L, false), so a
		// stored -1 or false reads the same as an absent key.
		return sp.getInt(key, -1);
	}

	public static String getString(Context context,String spName, String key) {
		SharedPreferences sp = getInstance(context,spName);
		return sp.getString(key, "");
	}

	public static Long getLong(Context context,String spName, String key) {
		SharedPreferences sp = getInstance(context,spName);
		return sp.getLong(key, -1l);
	}

	public static boolean getBoolean(Context context, String spName, String key) {
		SharedPreferences sp = getInstance(context, spName);
		return sp.getBoolean(key, false);
	}

	/**
	 * 功能：根据当前apk info 和key值创建本地存储key值
	 */
	public static String createKeyByAppInfo(Context context,String key) {
		// For app "Foo", version "1.2", code 3 and key "k" the result is "Foo_1.2_3_k"; after a
		// version change, values saved under the old key are no longer found.
		String appName = SpreadUtils.getAppName(context);
		String versionName = SpreadUtils.getVersionName(context) + "";
		String versionCode = SpreadUtils.getVersionCode(context) + "";
		return appName + "_" + versionName + "_" + versionCode + "_" + key;
	}
}
