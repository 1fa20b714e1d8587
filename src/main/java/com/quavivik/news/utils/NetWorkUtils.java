/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected, and
 * whether that connection is Wi-Fi. Both checks return false when there is no manager or no active
 * network.
 */
package com.quavivik.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's active network.
 */
public class NetWorkUtils {

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network, so callers get false instead of a crash.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
