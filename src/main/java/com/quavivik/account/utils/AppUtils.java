/*
 * Reports whether a package is installed by asking PackageManager for its info. A null context, a
 * null name or NameNotFoundException all yield false.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /** Whether the app with this package name is installed. */
    public static boolean checkAppExists(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
