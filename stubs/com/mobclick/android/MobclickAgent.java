/*
 * Stand-in for the old Umeng analytics package com.mobclick.android (a service that is not rebuilt): takes
 * the app's events and sends them nowhere.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
    }
}
