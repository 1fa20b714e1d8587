// Stand-in for the maker's common library (not available): com.quavivik.common.util.DeviceIdUtils,
// an id for this installation: the ANDROID_ID, or else a random one kept in the preferences.
package com.quavivik.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {

    private static final String PREFERENCE_NAME = "device_id";

    private static final String KEY_UNIQUE_ID = "unique_id";

    public static synchronized String getDeviceUniqueId(Context context) {
        String id = DeviceUtils.getDeviceID(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        id = preferences.getString(KEY_UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
