// Stand-in for the maker's common library (not available): com.quavivik.common.util.LogUtils,
// logging through android.util.Log; without a tag the calling class names the line.
package com.quavivik.common.util;

import android.util.Log;

public class LogUtils {

    public static void i() {
        StackTraceElement caller = getCaller();
        Log.i(getTag(caller), caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
    }

    public static void i(String message) {
        Log.i(getTag(getCaller()), String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(getTag(getCaller()), String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(getTag(getCaller()), String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(getTag(getCaller()), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    private static StackTraceElement getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        boolean inLogUtils = false;
        for (StackTraceElement element : stack) {
            if (LogUtils.class.getName().equals(element.getClassName())) {
                inLogUtils = true;
            } else if (inLogUtils) {
                return element;
            }
        }
        return stack[stack.length - 1];
    }

    private static String getTag(StackTraceElement caller) {
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
