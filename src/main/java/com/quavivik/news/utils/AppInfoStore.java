/*
 * Reads and writes two boolean flags in private shared preferences: one for the article detail tip
 * and one for the inner guide. Each getter returns true when its key was never written, and each
 * setter writes its key at once with commit().
 */
package com.quavivik.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time hints of the app, kept in the "appinfo" preferences: each shows until it is turned off.
 */
public class AppInfoStore {
    private static final String PREFS = "appinfo";
    private static final String KEY_DETAIL_TIP = "showDetailTip";
    private static final String KEY_INNER_GUIDE = "showInnerGuide";

    private final SharedPreferences sp;

    private AppInfoStore(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Makes a new instance on every call. All instances read the same preferences file, so there
     * is no shared state to keep in step.
     */
    public static AppInfoStore getInstance(Context context) {
        return new AppInfoStore(context.getApplicationContext());
    }

    public boolean getShowDetailTip() {
        return sp.getBoolean(KEY_DETAIL_TIP, true);
    }

    public void setDetailTip(boolean show) {
        sp.edit().putBoolean(KEY_DETAIL_TIP, show).commit();
    }

    public boolean getShowInnerGuide() {
        return sp.getBoolean(KEY_INNER_GUIDE, true);
    }

    public void setShowInnerGuide(boolean show) {
        sp.edit().putBoolean(KEY_INNER_GUIDE, show).commit();
    }
}
