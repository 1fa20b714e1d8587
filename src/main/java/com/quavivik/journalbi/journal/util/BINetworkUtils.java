/*
 * Maps the active connection to a short label for BI records. A missing or disconnected network
 * gives "none" and Wi-Fi gives "wifi". A mobile connection is bucketed by its radio subtype, and
 * any other transport falls back to its lower-cased type name.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型：wifi / 2g / 3g / 4g / 其他类型名 / none
 */
public class BINetworkUtils {

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A null ConnectivityManager, no active network, or one that is still connecting all count
        // as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Five older subtypes map to "2g" and LTE to "4g"; any other subtype, including
            // unknown or newer ones such as NR, is reported as "3g".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "3g";
            }
        }
        // Other transports use the platform's type name, so an Ethernet connection reported as
        // "ETHERNET" comes out as "ethernet".
        return String.valueOf(info.getTypeName()).toLowerCase();
    }
}
