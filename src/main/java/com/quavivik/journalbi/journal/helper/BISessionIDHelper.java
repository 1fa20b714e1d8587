/*
 * Decides when a new session starts and supplies its ID, as a process-wide singleton. onPause
 * records a timestamp in preferences. onResume compares the gap since that timestamp with a
 * 30-second limit; when the gap is larger, it makes a new ID and calls BIJournalCapture's
 * onStartUp. getSessionID creates an ID lazily if none exists yet.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.util.BISecurityUtils;
import com.quavivik.journalbi.journal.util.BITimeUtils;

/**
 * BISessionIDHelper
 */
public class BISessionIDHelper {

    //最大session间隔，单位毫秒
    private static final int MAX_SESSION_TIME = 1000 * 30;

    private String mSessionID;



    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BISessionIDHelper sInstance;

    public static BISessionIDHelper getInstance() {
        if (sInstance == null) {
            synchronized (BISessionIDHelper.class) {
                if (sInstance == null) {
                    sInstance = new BISessionIDHelper();
                }
            }
        }
        return sInstance;
    }

    private BISessionIDHelper() {

    }

    /**
     * 是否重建sessionid
     *
     * @param context Context
     */
    public boolean needRecreate(Context context) {
        final int MAX_SESSION_TIME = BISessionIDHelper.MAX_SESSION_TIME;
        long currentWelcomeTime = System.currentTimeMillis();
        boolean result = false;
        // With no stored pause time, the default 0 makes the gap the whole current epoch time, so
        // the first resume always starts a session. A pause at T and a resume at T+31000 also
        // starts one, while exactly T+30000 does not because the test is strict.
        if (currentWelcomeTime - PreferenceHelper.instance(context).getLong(BISDK_PRE_SESSION_TIME, 0L) > MAX_SESSION_TIME) {
            mSessionID = createSessionID(context);
            result = true;
        }
        return result;
    }

    public void onResume(Context context) {
        if (needRecreate(context)) {
            BIJournalCapture.getInstance().onStartUp();
        }
    }

    public void onPause(Context context) {
        PreferenceHelper.instance(context).putLong(BISDK_PRE_SESSION_TIME, System.currentTimeMillis());
    }

    public String createSessionID(Context context) {
        String devID = DeviceUtils.getDeviceID(context);
        // MD5 of the device ID concatenated with BITimeUtils.getTime(), so IDs from the same
        // device differ only through the time value.
        return BISecurityUtils.MD5.encrypt(devID + BITimeUtils.getTime());
    }


    public String getSessionID(Context context) {
        if (TextUtils.isEmpty(mSessionID)) {
            mSessionID = createSessionID(context);
        }
        return mSessionID;
    }


    private static final String BISDK_PRE_SESSION_TIME = "bisdk_pre_session_time";

}
