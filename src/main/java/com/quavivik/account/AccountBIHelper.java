package com.quavivik.account;

import android.content.Context;

import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * Builds one BI event of the account screens: buildEvent names it, addExtData adds its data, commit hands it to
 * BIIntruder with the context as its page.
 */
public class AccountBIHelper {
    private static volatile AccountBIHelper sInstance;

    private final Context mContext;
    private final String mEventName;
    private final HashMap<String, String> mExtData = new HashMap<String, String>();

    private AccountBIHelper(Context context, String eventName) {
        mContext = context;
        mEventName = eventName;
    }

    public static AccountBIHelper getInstance() {
        if (sInstance == null) {
            synchronized (AccountBIHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccountBIHelper(null, null);
                }
            }
        }
        return sInstance;
    }

    /** A new event, so that events built at the same time keep their own data. */
    public AccountBIHelper buildEvent(Context context, String eventName) {
        return new AccountBIHelper(context, eventName);
    }

    public AccountBIHelper addExtData(String key, String value) {
        mExtData.put(key, value);
        return this;
    }

    public void commit() {
        if (mEventName == null) {
            return;
        }
        BIIntruder.instance().onEvent(mContext, mEventName, mExtData);
    }
}
