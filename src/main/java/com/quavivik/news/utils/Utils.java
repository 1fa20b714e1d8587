package com.quavivik.news.utils;

import android.app.Activity;

import com.quavivik.account.AccountManager;
import com.quavivik.bisdk.api.BISDK;
import com.umeng.analytics.MobclickAgent;

/**
 * Page reports of the activities to BI and Umeng, and the parameters the third-party SDKs take from
 * the app.
 */
public class Utils {

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
        BISDK.instance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
        BISDK.instance().onPause(activity);
    }

    /**
     * Gives BI the logged-in user's id (empty when nobody is logged in), so that the records carry it.
     */
    public static void initThirdPartParam(Activity activity) {
        long userId = AccountManager.instance().getUserId();
        BISDK.instance().bindUserID(userId > 0 ? String.valueOf(userId) : "");
    }
}
