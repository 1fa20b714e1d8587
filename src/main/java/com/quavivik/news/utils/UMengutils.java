package com.quavivik.news.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.fb.FeedbackActivity;
import com.umeng.newxp.view.MoreAppsActivity;

/**
 * Hands the app on to two Umeng services: the app recommendations (the exchange-ad SDK's page, which shows no
 * apps as the ads are not rebuilt) and the feedback screen, where the given user writes to the app's makers.
 */
public class UMengutils {

    public static void openUMmoreApps(Activity activity) {
        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
    }

    public static void gotoUMFeedback(Activity activity, String userName) {
        FeedbackActivity.start(activity, userName);
    }
}
