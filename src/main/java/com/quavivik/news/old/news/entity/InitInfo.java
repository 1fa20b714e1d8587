/*
 * Fixed app identity values, storage paths and category ids; the four CATE_ID values 1010, 1020,
 * 1040 and 1070 are distinct.
 */
package com.quavivik.news.old.news.entity;

public class InitInfo {
	public static final int APPTYPE = 6;
	public static final String APP_NAME ="YOUR_APP_ALIAS";
	public static final String REGISTER_SOURCE = "YOUR_APP_ALIAS";
	public static final String LANGS = "en";
	public static final String ALIAS = "YOUR_APP_ALIAS";
	public static final String PATH = "/sdcard/HJApp/HJNews/";
	/**
	 * PATH + APK_NAME gives "/sdcard/HJApp/HJNews/HJNews.apk", the same string as Flags.APK_PATH;
	 * OLD_PATH is a separate, shallower folder.
	 */
	public static final String OLD_PATH = "/sdcard/HJNews/";
	public static final String APK_NAME="HJNews.apk";
	
	// 基础英语栏目ID
	public static final int BASIC_ENGLISH_CATE_ID = 1010;
	// 测试英语栏目ID;
	public static final int TEST_ENGLISH_CATE_ID = 1020;
	// 实用英语栏目ID;
	public static final int PRACTICAL_ENGLISH_CATE_ID = 1040;
	// 娱乐英语栏目ID;
	public static final int ENTERTAINMENT_ENGLISH_CATE_ID = 1070;
}
