/*
 * Stand-in for Xiaomi MiPush's MiPushClient (push is a service that is not rebuilt): registers nothing with
 * any server. As on a device whose push service never answers, no registration id and no alias ever
 * arrive, and no command result comes back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no push service on this device, nothing registered");
    }

    /** No registration without the push service. */
    public static String getRegId(Context context) {
        return null;
    }

    /** The aliases the push server confirmed: none. */
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>();
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
            String category) {
    }
}
