package com.hj.function.guidle;

/**
 * Lets the host app decide whether this run is the first, instead of the stored flag.
 */
public interface BindInstallIsFirstCallback {
	boolean isFirst();
}
