/*
 * Tells whether the calling code runs in the process where BIJournalService lives. isBIProcess
 * reads the service's declared process name from the PackageManager. It compares that name with
 * the current process name, which getCurrentProcessName finds by matching this pid in the
 * running-process list. Both lookups fall back to the package name, so when either lookup fails
 * the main process is taken as the BI process.
 */
package com.quavivik.journalbi.journal.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.text.TextUtils;

import com.quavivik.journalbi.journal.BIJournalService;

import java.util.List;

/**
 * BI进程判断
 */
public class BIPackageUtils {

    /**
     * The BI process is the one the manifest gives BIJournalService (the package's own process
     * when it names none).
     */
    public static boolean isBIProcess(Context context) {
        String biProcess = context.getPackageName();
        try {
            ServiceInfo info = context.getPackageManager()
                    .getServiceInfo(new ComponentName(context, BIJournalService.class), 0);
            // A service declared with a process attribute such as ":bi" reports a full name like
            // the package name followed by ":bi"; an empty name means it shares the main process.
            if (!TextUtils.isEmpty(info.processName)) {
                biProcess = info.processName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the service is not in the manifest, the package name is kept as the expected
            // process, so only the main process then passes.
            BILog.e("BIJournalService is not declared: " + e.getMessage());
        }
        // TextUtils.equals returns true when both sides are null, but neither side can be null
        // here because both fall back to the package name.
        return TextUtils.equals(biProcess, getCurrentProcessName(context));
    }

    private static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // When the process list is unavailable or has no entry for this pid, the main process name
        // is assumed.
        return context.getPackageName();
    }
}
