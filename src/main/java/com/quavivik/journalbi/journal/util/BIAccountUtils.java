/*
 * Persists the bound user ID and login type in preferences, so they outlast the process. Saving
 * goes through the shared BIContext, while reading uses the caller's context.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;

/**
 * 保存绑定到设备的用户ID和登录类型，上传日志时随公共数据发出
 */
public class BIAccountUtils {

    private static final String BI_PREFERENCE_KEY_USER_ID = "bi_preference_key_user_id";
    private static final String BI_PREFERENCE_KEY_LOGIN_TYPE = "bi_preference_key_login_type";

    /**
     * Skipped without any error when BIContext holds no context yet, so a user ID bound before a
     * context is set is lost.
     */
    public static void saveUserID(String userID) {
        Context context = BIContext.getInstance().getContext();
        if (context != null) {
            PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_USER_ID, userID);
        }
    }

    public static void saveLoginType(String loginType) {
        Context context = BIContext.getInstance().getContext();
        if (context != null) {
            PreferenceHelper.instance(context).putString(BI_PREFERENCE_KEY_LOGIN_TYPE, loginType);
        }
    }

    public static String getUserID(Context context) {
        // Returns an empty string when no user ID has been saved.
        return PreferenceHelper.instance(context).getString(BI_PREFERENCE_KEY_USER_ID, "");
    }
}
