/*
 * Holds the preference key for the bundled-install first-run flag.
 */
package com.hj.function.guidle;

public class BindInstallSpUtils {
	
	public static final String BINDINSTALL_IS_FIRST = "is_first_show_bindinstall";

}
