/*
 * Stand-in for the DSP ad SDK's entry point (ads are a service that is not rebuilt): it takes the app's
 * settings; no ad is ever fetched.
 */
package com.quavivik.dsp;

import android.content.Context;

public class DSPSDK {

    public static void init(Context context, String appId, String channel, String userAgent) {
    }

    public static void setIsDebuggable(boolean debuggable) {
    }
}
