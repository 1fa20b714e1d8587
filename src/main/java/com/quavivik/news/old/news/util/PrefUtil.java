package com.quavivik.news.old.news.util;

import android.content.Context;

/**
 * Preferences of the old ad banner, in the "hjnews" file.
 */
public class PrefUtil {
	private static final String PREFS_NAME = "hjnews";
	private static final String AD_DATE = "ad_date";

	/** The day (yyyyMMdd) the ad was closed on, or "" when it never was. */
	public static String getAdDate(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(AD_DATE, "");
	}
}
