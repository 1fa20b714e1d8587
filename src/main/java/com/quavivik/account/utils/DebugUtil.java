/*
 * Debugging helpers for the login flow: one appends a log entry to a fixed file under external
 * storage, the other formats the current network state into one readable string.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;

import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.NetworkUtils;

public class DebugUtil {
    public static void i(String log) {
        String debugPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HJApp/login/debug.txt";
        // Each entry is followed by "---" to separate it from the next entry written to the same
        // file.
        FileUtils.writeFile(debugPath, log + "---", true);
    }

    public static String getNetworkInfo(Context context) {
        // Stays empty when no network info is available, so callers can append the result without
        // a null check.
        String log = "";
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);

        if (info != null) {
            log = "type:" + info.getTypeName() + ", " +
                    "subTypeName: " + info.getSubtypeName() + ", " +
                    "state:" + info.getState() + ", " +
                    "detailedState:" + info.getDetailedState() + ", " +
                    "reason:" + info.getReason() + ", " +
                    "extra:" + info.getExtraInfo() + ", " +
                    "roaming:" + info.isRoaming() + ", " +
                    "failover:" + info.isFailover() + ", " +
                    "isAvailable:" + info.isAvailable() + ", " +
                    "isconnectedToProvisioningNetwork:" + info.isConnectedOrConnecting();
        }

        return log;
    }

}
