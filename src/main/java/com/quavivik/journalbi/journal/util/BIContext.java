/*
 * Process-wide holder of the context that the analytics code reads; it stays null until setContext
 * is called, so readers check for null.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;

/**
 * 保存BI SDK使用的应用Context
 */
public class BIContext {

    private static final BIContext sInstance = new BIContext();

    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    private volatile Context mContext;

    public static BIContext getInstance() {
        return sInstance;
    }

    private BIContext() {
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
