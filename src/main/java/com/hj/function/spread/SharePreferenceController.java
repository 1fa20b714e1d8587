/*
 * Lazily created singleton around the spread_info.xml preferences file, which stores the cached ad
 * JSON and the last update and show dates as strings. The first getInstance call fixes the
 * Context, and later calls ignore theirs. Every setter commits synchronously, so it blocks the
 * calling thread until the write finishes.
 */
package com.hj.function.spread;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述：保存SP的控制类
 */
public class SharePreferenceController {
    /*
    * SharePreferenc name
    * */
    public static final String PREF_NAME = "spread_info.xml";

    /**
     * Application context taken from the first caller, so the singleton does not keep an Activity
     * alive.
     */
    private Context mContext = null;

    /*
    * 广告的内容
    * */
    public static final String SPREAD_AD_CONTENT = "spread_ad_content";
    /*
    * 上一次广告更新的时间
    * */
    public static final String SPREAD_AD_LAST_UPDATE_TIME = "spread_ad_last_update_time";
    /*
    * 上一次广告显示的时间
    * */
    public static final String SPREAD_WAIT_LAST_SHOW_TIME = "spread_last_show_time";
    /**
     * Default that getLastShowTime returns when no show date has been stored yet.
     */
    public static final String FISRT_LAUNCHER_GETAD = "-1";
    public static final String SECOND_LAUNCHER_GETAD = "0";
    public static final String TAG = "spread";

    /*
    * 单例类的帮助管理
    * */
    private static volatile SharePreferenceController mInstance = null;
    private SharedPreferences mPref = null;

    private SharePreferenceController(Context pContext) {
        mContext = pContext.getApplicationContext();
        initUtlity();
    }

    private void initUtlity() {
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceController getInstance(Context pContext) {
        if (mInstance == null) {
            // Double-checked locking: the volatile field lets the second check see a fully built
            // instance created by another thread.
            synchronized (SharePreferenceController.class) {
                if (mInstance == null) {
                    mInstance = new SharePreferenceController(pContext);
                }
            }
        }
        return mInstance;
    }

    public SharedPreferences getSharedPref() {
        return mPref;
    }

    public void setPrefValue(String name, String value) {
        SharedPreferences.Editor prefE = mPref.edit();
        prefE.putString(name, value);
        prefE.commit();
    }

    public void clearPref() {
        // Removes every key in the file, including the per-ad show timestamps that SpreadActivity
        // stores here under each ad's unique id.
        mPref.edit().clear().commit();
    }

    public String getLastUpdateTime() {
        // Empty string when no update has been recorded.
        return mPref.getString(SPREAD_AD_LAST_UPDATE_TIME, "");
    }

    public void setLastUpdateTime(String updateDate) {
        SharedPreferences.Editor prefE = mPref.edit();
        prefE.putString(SPREAD_AD_LAST_UPDATE_TIME, updateDate);
        prefE.commit();
    }

    public String getLastShowTime() {
        return mPref.getString(SPREAD_WAIT_LAST_SHOW_TIME, FISRT_LAUNCHER_GETAD);
    }

    public void setLastShowTime(String updateDate) {
        SharedPreferences.Editor prefE = mPref.edit();
        prefE.putString(SPREAD_WAIT_LAST_SHOW_TIME, updateDate);
        prefE.commit();
    }
}
