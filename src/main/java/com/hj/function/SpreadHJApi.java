package com.hj.function;

import com.hj.utils.Constants;

/**
 * Entry point of the promotion modules for the host app.
 */
public class SpreadHJApi {

	/**
	 * Debug mode turns on the modules' log output and points their requests at the beta servers.
	 */
	public static void setDebugModel(boolean debugModel) {
		Constants.DEBUG_MODEL = debugModel;
	}
}
