/*
 * Persists the current splash ad configuration in the private SharedPreferences file "sp_splash"
 * and reads it back one field at a time. getSpNameWithAppName adds the app name and version name
 * to every configuration key, so values saved under one version are not found after the version
 * changes, and the getters then return their defaults. SplashDownloadThread writes the server
 * fields with saveByHttp, then the local image path with saveAfterDownload, and brackets each
 * image save with saveSplashPicDownloadState keyed by the raw URL. removeByHttp clears the entire
 * file, including those per-URL flags.
 */
package com.hj.function.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.hj.utils.SpreadUtils;

public class SharePreferneceUitls {

	/**
	 * sp名称
	 */
	public static final String PREF_SPLASH_FILENAME = "sp_splash";

	/**
	 * sp 下载路径
	 */
	public static final String PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH = "splash_pic_download_path";

	/**
	 * sp 保存的背景色
	 */
	public static final String PREF_SPLASH_KEY_COLOR = "splash_color";

	/**
	 * sp 下载完毕后内存卡路径
	 */
	public static final String PREF_SPLASH_KEY_PIC_SDCARD_PATH = "splash_pic_sdcard_path";

	/**
	 * sp 所需操作
	 */
	public static final String PREF_SPLASH_KEY_ACTION_TYPE = "splash_type";

	/**
	 * sp URI地址
	 */
	public static final String PREF_SPLASH_KEY_ACTION_URI = "splash_uri";

	/**
	 * 保存目标APP是否显示广告
	 */
	public static final String PREF_SPLASH_KEY_EXISTAPPISDISPLAY = "splash_existappisdisplay";

	public static final String PREF_SPLASH_KEY_PACKAGE_NAME = "splash_package_name";

	public static final String PREF_SPLASH_KEY_AD_ID = "splash_ad_id";

	public static final String PREF_SPLASH_KEY_AD_TYPE = "splash_ad_type";

	public static final String PREF_SPLASH_KEY_APP_DURATION = "splash_app_duration";

	public static final String PREF_SPLASH_KEY_APP_TIMER_TEXT_COLOR = "splash_app_timer_text_color";

	public static final String PREF_SPLASH_KEY_APP_TIMER_BG_COLOR = "splash_app_timer_bg_color";

	public static final String PREF_SPLASH_KEY_AD_TITLE = "splash_ad_title";

	public static final String PREF_SPLASH_KEY_AD_HIDE_NO_WIFI = "splash_ad_hide_no_wifi";

	/**
	 * scheme
	 */
	public static final String PREF_SPLASH_KEY_ACTION_SCHEME = "splash_scheme";

	/**
	 * Writes every server field through one editor; the ad id and ad type arrive here as strings
	 * because SplashDownloadThread converts the response ints with + "". The SD-card path key is
	 * not written here and keeps whatever saveAfterDownload last stored.
	 */
	public static void saveByHttp(Context context, String color, String picDownloadPath, String actionUri, int actionType, boolean existappisdisplay, String packageName, String adId, String adType, String appScheme, String adTitle, boolean hideNoWifi, int appDuration, String appTimerTextColor, String appTimerBgColor) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH), picDownloadPath);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_COLOR), color);
		edt.putInt(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_TYPE), actionType);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_URI), actionUri);
		edt.putBoolean(getSpNameWithAppName(context, PREF_SPLASH_KEY_EXISTAPPISDISPLAY), existappisdisplay);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PACKAGE_NAME), packageName);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_ID), adId);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TYPE), adType);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_SCHEME), appScheme);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TITLE), adTitle);
		edt.putBoolean(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_HIDE_NO_WIFI), hideNoWifi);
		edt.putInt(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_DURATION), appDuration);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_TIMER_TEXT_COLOR), appTimerTextColor);
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_TIMER_BG_COLOR), appTimerBgColor);
		// commit() is synchronous, so the values are on disk before SplashDownloadThread goes on
		// to fetch the image.
		edt.commit();
	}

	/**
	 * The path is relative to the external storage directory, as built by SplashDownloadThread,
	 * and getSDCardPath returns it exactly as stored.
	 */
	public static void saveAfterDownload(Context context, String sdcardPictureFilePath) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_SDCARD_PATH), sdcardPictureFilePath);
		edt.commit();
	}

	/**
	 * 保存某轮图片下载的状态
	 * 
	 * @param context
	 */
	public static void saveSplashPicDownloadState(Context context,String tag,boolean isFinish) {
		// Unlike the configuration keys, tag is used as given with no app or version suffix;
		// SplashDownloadThread passes the image URL, so the flag is shared across versions and
		// lasts until removeByHttp clears the file.
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = sp.edit();
		edt.putBoolean(tag, isFinish);
		edt.commit();
	}

	/**
	 * 
	 * 获取某轮图片的下载状态
	 * 
	 * @param context
	 */
	public static boolean getSplashPicDownloadState(Context context,String tag) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// Defaults to true, so a tag that was never written counts as finished, meaning no save of
		// that image is in progress.
		return sp.getBoolean(tag, true);
	}

	public static String getPicDownloadPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH), "");
	}

	public static String getBackgroundColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_COLOR), "");
	}

	public static String getSDCardPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_SDCARD_PATH), "");
	}

	/**
	 * Returns 0 when nothing is stored, which equals Constants.SPLASH_ACTION_TYPE_NOTHING.
	 */
	public static int getActionType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getInt(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_TYPE), 0);
	}

	public static String getActionUri(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_URI), "");
	}

	public static boolean getExistappisdisplay(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// Defaults to true, the same initial value SplashDownloadThread uses when a response
		// carries no content.
		return sp.getBoolean(getSpNameWithAppName(context, PREF_SPLASH_KEY_EXISTAPPISDISPLAY), true);
	}

	public static boolean getHideNoWifi(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// Defaults to false, matching SplashDownloadThread when the response lacks
		// "ad_ishiddeninnonwifi".
		return sp.getBoolean(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_HIDE_NO_WIFI), false);
	}

	public static int getAppDuration(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// Returns -1 when nothing is stored, the same value SplashDownloadThread saves when the
		// response gives no duration.
		return sp.getInt(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_DURATION), -1);
	}

	public static String getTimerTextColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// "#fff" is also the value SplashDownloadThread saves when the item has no
		// "app_timerTextColor".
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_TIMER_TEXT_COLOR), "#fff");
	}

	public static String getTimerBackgroundColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// "#000" is also the value SplashDownloadThread saves when the item has no
		// "app_timerBgColor".
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_APP_TIMER_BG_COLOR), "#000");
	}

	public static String getPackageName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PACKAGE_NAME), "");
	}

	public static String getAdId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_ID), "");
	}

	public static String getAdType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TYPE), "");
	}

	public static String getAppScheme(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_SCHEME), "");
	}

	public static String getAdTitle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TITLE), "");
	}

	/**
	 * Queries SpreadUtils on every read and write; with getAppName returning "demo" and
	 * getVersionName returning "2.1", the prefix "splash_color" becomes "splash_color_demo_2.1".
	 */
	private static String getSpNameWithAppName(Context context, String prefix) {
		return prefix + "_" + SpreadUtils.getAppName(context) + "_" + SpreadUtils.getVersionName(context);
	}

	public static void removeByHttp(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		// Clears every key in sp_splash, both the suffixed ones and the per-URL download flags;
		// apply() writes to disk asynchronously, unlike the commit() used by the save methods.
		sp.edit().clear().apply();
	}
}
