package com.quavivik.account;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

/**
 * The account module's run time, loaded into RunTimeManager by the app: the context, server environment and source
 * (the app's package name) that the account code works with.
 */
public class AccountRunTime {
    private static volatile AccountRunTime sInstance;

    private AccountRunTime() {
    }

    public static AccountRunTime instance() {
        if (sInstance == null) {
            synchronized (AccountRunTime.class) {
                if (sInstance == null) {
                    sInstance = new AccountRunTime();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return RunTimeManager.instance().getApplicationContext();
    }

    public HJEnvironment getEnvironment() {
        return RunTimeManager.instance().getEnvironment();
    }

    /** Tells the sign-in service which app a user registers or logs in from. */
    public String getAppSource() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }
}
