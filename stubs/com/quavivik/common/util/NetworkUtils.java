// Stand-in for the maker's common library (not available): com.quavivik.common.util.NetworkUtils,
// the active network as ConnectivityManager reports it.
package com.quavivik.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_MOBILE = 1;

    /**
     * Wi-Fi or Ethernet: the type on which the BI journal uploads at once.
     */
    public static final int TYPE_WIFI = 10;

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * TYPE_WIFI, TYPE_MOBILE, or TYPE_NONE when not connected.
     */
    public static int type(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        return TYPE_MOBILE;
    }
}
