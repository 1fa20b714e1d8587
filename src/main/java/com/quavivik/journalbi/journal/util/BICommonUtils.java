/*
 * Reads the BSSID of the current wifi connection.
 */
package com.quavivik.journalbi.journal.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quavivik.journalbi.journal.helper.BICommonDataHelper;

/**
 * BI通用工具
 */
public class BICommonUtils {

    /**
     * @return the BSSID of the connected wifi network, or null without ACCESS_WIFI_STATE or a
     * connection.
     */
    public static String getBSSID(Context context) {
        // The permission is checked before the wifi service is touched, because getConnectionInfo
        // needs ACCESS_WIFI_STATE; a null context also returns null.
        if (context == null || !BICommonDataHelper.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each lookup step may give null, which is passed on as a null result rather than raising
        // an exception.
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        return info != null ? info.getBSSID() : null;
    }
}
