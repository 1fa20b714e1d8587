/*
 * Int codes for what a splash ad does when acted on: nothing, open a web page, download an app,
 * launch an app by scheme, or only display.
 */
package com.hj.function.splash;

public class Constants {

	/**
	 * 所需操作为无 0
	 */
	public static final int SPLASH_ACTION_TYPE_NOTHING = 0;

	/**
	 * 启动H5
	 */
	public static final int SPLASH_ACTION_TYPE_WEB = 1;
	/**
	 * 下载APP
	 */
	public static final int SPLASH_ACTION_TYPE_DOWNLOAD = 2;
	/**
	 * 通过SCHEME方式启动第三方app
	 */
	public static final int SPLASH_ACTION_TYPE_SCHEME = 3;

	/**
	 * 仅展示，无 4
	 */
	public static final int SPLASH_ACTION_TYPE_ONLY_DISPLAY = 4;

}
