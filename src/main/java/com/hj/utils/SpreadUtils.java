/*
 * Static helpers that read facts about the running app and device from a Context: package name,
 * version, manifest channel meta-data, install state and screen density. When a package lookup
 * fails, they return "" or 0 rather than throwing, except getAppName and getDensity, which make no
 * lookup.
 */
package com.hj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class SpreadUtils {

	/**
	 * The app is known to the ad server by its package name.
	 */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// "" when the app's own package info cannot be read.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 when the package info cannot be read, so callers cannot tell a failure from version 0.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The client description sent as app_info: app, version, Android release and device model.
	 */
	public static String getHeadUserAgent(Context context) {
		// For package "com.example.app", version "2.1.0", release "9" and model "X1", this gives
		// "com.example.app/2.1.0 (Android 9; X1)".
		return getAppName(context) + "/" + getVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getMetaUmengChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// String.valueOf is needed because a numeric meta-data value comes back as a
				// number, for example 100 becomes "100". A missing key, missing meta-data or any
				// exception gives "".
				Object channel = info.metaData.get("UMENG_CHANNEL");
				return channel == null ? "" : String.valueOf(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isAlreadyInstallApp(Context context, String packageName) {
		// An empty or null name returns false without asking the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
