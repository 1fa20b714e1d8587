/*
 * Writes the SDK's info and error messages to logcat under one shared tag; String.valueOf turns a
 * null message into the text "null".
 */
package com.quavivik.journalbi.journal.util;

import android.util.Log;

/**
 * BI SDK的日志输出
 */
public class BILog {

    private static final String TAG = "BISDK";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
