package com.hj.utils;

public class Constants {

	/**
	 * Folder, relative to the external storage root, that the splash picture is saved under; the
	 * app's package name is appended.
	 */
	public static final String SPLASH_SDCARD_PATH = "HJApp/";

	/**
	 * Set through SpreadHJApi.setDebugModel; read by LogUtils and EnvironmenUtils.
	 */
	public static boolean DEBUG_MODEL = false;
}
