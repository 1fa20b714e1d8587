/*
 * Finds the current process name by matching its pid in ActivityManager's running-process list,
 * and treats a process as the main one when that name equals the package name, ignoring case.
 */
package com.quavivik.hsutils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程相关工具类
 */
public class ProcessUtils {
    public static String getCurrentProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // Empty when the service is unavailable or no entry has this pid, which isMainProcess then
        // reports as not main.
        return "";
    }

    /**
     * 判断是否为主进程
     *
     * @param context
     * @param currentProcessName 可以通过 @see {@link ProcessUtils#getCurrentProcess(Context)}
     *                           得到当前进程名称
     * @return
     */
    public static boolean isMainProcess(Context context, String currentProcessName) {
        if (currentProcessName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
