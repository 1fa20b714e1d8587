/*
 * Stand-in for the maker's com.quavivik.database library (outside code, not in the first commit): a
 * key-value store kept in the app's SharedPreferences, configured once at start-up.
 */
package com.quavivik.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDatabase {
    private static final String DEFAULT_NAME = "shared_database";
    private static SharedDatabase sInstance;

    private final SharedPreferences mPreferences;

    private SharedDatabase(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * @param name the store's file name; null for the default one
     */
    public static synchronized void configure(Context context, String name) {
        sInstance = new SharedDatabase(context.getApplicationContext()
                .getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE));
    }

    public static synchronized SharedDatabase instance() {
        if (sInstance == null) {
            throw new IllegalStateException("SharedDatabase.configure was not called");
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
