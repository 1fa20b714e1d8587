/*
 * Stand-in for the logger of Umeng's UFP ad SDK (ads are not rebuilt): writes to the Android log.
 */
package com.umeng.common.ufp;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
