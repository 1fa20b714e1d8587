/*
 * Stand-in for the login module's LoginUtils (the maker's library, not served): the logged-in user as
 * the old login (news.old LoginAsyncTask) keeps it, in the "userInfo" preferences.
 */
package com.quavivik.loginmodule.utils;

import android.content.Context;

public class LoginUtils {
    private static final String PREFS = "userInfo";

    /** The user's name, or null when nobody is logged in. */
    public static String getUsername(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("username", null);
    }

    /** The user's id, or null when nobody is logged in. */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userid", null);
    }
}
