package com.hj.utils;

/**
 * Picks the server environment of a module: beta in debug mode, the release servers (ZS)
 * otherwise. Each module's EnvironmenInit overrides the init methods to set its own URLs.
 */
public class EnvironmenUtils {

	public void initEnvironmen() {
		if (Constants.DEBUG_MODEL) {
			initBeta();
		} else {
			initZS();
		}
	}

	protected void initBeta() {
	}

	protected void initYZ() {
	}

	protected void initZS() {
	}
}
