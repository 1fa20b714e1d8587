/*
 * Builds one analytics event at a time and hands it, along with activity and fragment lifecycle
 * calls, to BIIntruder. A caller chains buildEvent or buildDebugEvent, then optional addExtData
 * calls, then commit, which sends the pending event and clears it. addExtData and commit do
 * nothing when no event is pending. The pending event lives in one shared instance, so builders
 * interleaving on it overwrite each other. Lifecycle methods log, then forward to BIIntruder's
 * resume, pause, scene start or scene end, naming fragments by their simple class name.
 */
package com.quavivik.hsutils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

public final class CommonBIUtils {
    /**
     * Passed to the four-argument onEvent as the extra argument for debug events only.
     */
    private static final String DEBUG_ID = "2500";
    private static final String TAG = "LeagueBIUtils";
    private static CommonBIUtils sInstance;
    private BIEvent mBIEvent;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CommonBIUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CommonBIUtils();
        }
        return sInstance;
    }

    private CommonBIUtils() {
    }

    public CommonBIUtils buildEvent(Context context, String eventKey) {
        return buildEvent(context, eventKey, null, null);
    }

    public CommonBIUtils buildEvent(Context context, String eventKey, String extKey, String extValue) {
        // Replaces any pending event that was never committed. The extra pair is added only when
        // extKey is non-empty.
        this.mBIEvent = new BIEvent(context, eventKey);
        if (!TextUtils.isEmpty(extKey)) {
            this.mBIEvent.addExtData(extKey, extValue);
        }
        return this;
    }

    public CommonBIUtils buildDebugEvent(Context context, String eventKey) {
        return buildDebugEvent(context, eventKey, null, null);
    }

    public CommonBIUtils buildDebugEvent(Context context, String eventKey, String extKey, String extValue) {
        this.mBIEvent = new BIDebugEvent(context, eventKey);
        // No key check is needed here: BIEvent.addExtData drops the pair when the key or value is
        // empty, so the short overload's nulls add nothing.
        this.mBIEvent.addExtData(extKey, extValue);
        return this;
    }

    public CommonBIUtils addExtData(String key, String value) {
        if (this.mBIEvent != null) {
            this.mBIEvent.addExtData(key, value);
        }
        return this;
    }

    public CommonBIUtils addExtData(HashMap<String, String> params) {
        if (this.mBIEvent != null) {
            // Replaces the whole map instead of merging, so earlier pairs are lost and later
            // addExtData calls write into the caller's map.
            this.mBIEvent.setExtData(params);
        }
        return this;
    }

    public void commit() {
        if (this.mBIEvent != null) {
            Log.i(TAG, this.mBIEvent.toString());
            // Debug events use the four-argument onEvent, with the extra data before DEBUG_ID and
            // the key; normal events use the key-then-data form.
            if (this.mBIEvent instanceof BIDebugEvent) {
                BIIntruder.instance().onEvent(this.mBIEvent.getContext(), this.mBIEvent.getExtData(), DEBUG_ID, this.mBIEvent.getEventKey());
            } else {
                BIIntruder.instance().onEvent(this.mBIEvent.getContext(), this.mBIEvent.getEventKey(), this.mBIEvent.getExtData());
            }
            // After this, a second commit without a new build sends nothing.
            this.mBIEvent = null;
        }
    }

    public void onResumeActivity(Activity activity) {
        LogUtils.d(TAG, "onResumeActivity activity = " + activity);
        onResume(activity);
    }

    public void onPauseActivity(Activity activity) {
        // Supplies a fresh empty map so the pause call never receives null params.
        onPauseActivity(activity, new HashMap<>());
    }

    public void onPauseActivity(Activity activity, HashMap<String, String> params) {
        LogUtils.d(TAG, "onPauseActivity activity = " + activity);
        onPause(activity, params);
    }

    public void onResumeFragment(Activity activity, Fragment fragment) {
        LogUtils.d(TAG, "onResumeFragment activity = " + activity + " fragment = " + fragment);
        // Any two instances of the same fragment class report the same scene name.
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<>());
    }

    public void onPauseFragment(Activity activity, Fragment fragment, HashMap<String, String> params) {
        LogUtils.d(TAG, "onPauseFragment activity = " + activity + " fragment = " + fragment);
        onPageEnd(activity, fragment.getClass().getSimpleName(), params);
    }

    public void onResumeFragment(Activity activity, android.app.Fragment fragment) {
        LogUtils.d(TAG, "onResumeFragment activity = " + activity + " fragment = " + fragment);
        onPageStart(activity, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment) {
        onPauseFragment(activity, fragment, new HashMap<>());
    }

    public void onPauseFragment(Activity activity, android.app.Fragment fragment, HashMap<String, String> params) {
        LogUtils.d(TAG, "onPauseFragment activity = " + activity + " fragment = " + fragment);
        onPageEnd(activity, fragment.getClass().getSimpleName(), params);
    }

    private void onResume(Context context) {
        BIIntruder.instance().onResume(context);
    }

    private void onPageStart(Context context, String pageName) {
        BIIntruder.instance().onSceneStart(context, pageName);
    }

    private void onPause(Context context, HashMap<String, String> pageParams) {
        BIIntruder.instance().onPause(context, pageParams);
    }

    private void onPageEnd(Context context, String pageName, HashMap<String, String> pageParams) {
        BIIntruder.instance().onSceneEnd(context, pageName, pageParams);
    }

    /**
     * Adds no behaviour; its type alone selects commit's debug branch.
     */
    private class BIDebugEvent extends BIEvent {
        BIDebugEvent(Context context, String eventKey) {
            super(context, eventKey);
        }
    }

    private class BIEvent {
        protected Context mContext;
        protected String mEventKey;
        protected HashMap<String, String> mExtData;

        BIEvent(Context context, String eventKey) {
            this.mContext = context;
            this.mEventKey = eventKey;
            // Each event starts with its own empty map, so getExtData stays non-null unless
            // setExtData stores null.
            this.mExtData = new HashMap<>();
        }

        void addExtData(String key, String value) {
            // A pair with a null or empty key or value is dropped silently, and a repeated key
            // overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.mExtData.put(key, value);
            }
        }

        void setExtData(HashMap<String, String> extData) {
            this.mExtData = extData;
        }

        public Context getContext() {
            return this.mContext;
        }

        public String getEventKey() {
            return this.mEventKey;
        }

        public HashMap<String, String> getExtData() {
            return this.mExtData;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            // For example, key "login" with one pair gives "mEventKey = login  mEventParams =
            // {a=1}". A null map prints as empty text.
            sb.append("mEventKey = ").append(this.mEventKey).append("  mEventParams = ").append(this.mExtData != null ? this.mExtData.toString() : "");
            return sb.toString();
        }
    }
}
