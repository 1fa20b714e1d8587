package com.quavivik.news.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Umeng's app recommendations and feedback. Both are Umeng services that are not rebuilt here: the
 * recommendation list has no apps and the feedback page does not open.
 */
public class UMengutils {

    private static final String TAG = "UMengutils";

    public static void openUMmoreApps(Activity activity) {
        Log.d(TAG, "no recommended apps");
    }

    public static void gotoUMFeedback(Activity activity, String userName) {
        Log.d(TAG, "feedback is not available for " + userName);
    }
}
