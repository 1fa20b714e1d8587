// Stand-in for the maker's framework library (not available): com.quavivik.framework.app.RunTimeManager,
// the process-wide run time: the application, its server environment, the user agent, the
// signed-in user's id and token, and the module run times loaded into it.
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.quavivik.framework.env.HJEnvironment;

import java.util.HashMap;
import java.util.Map;

public class RunTimeManager {

    private static final RunTimeManager INSTANCE = new RunTimeManager();

    private final Map<Class<?>, Object> mRunTimes = new HashMap<>();

    private Application mApplication;

    private HJEnvironment mEnvironment = HJEnvironment.ENV_RELEASE;

    private HJEnvironment.Mode mEnvMode = HJEnvironment.Mode.MODE_RELEASE;

    private String mUserAgent;

    private String mToken;

    private long mUserId;

    public static RunTimeManager instance() {
        return INSTANCE;
    }

    /**
     * Called once from Application.onCreate; the user agent names the app, its version and channel.
     */
    public synchronized void init(Application application, String version, String channel) {
        mApplication = application;
        mUserAgent = application.getPackageName() + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ") channel/" + channel;
    }

    public boolean isRuntimeInited() {
        return mApplication != null;
    }

    /**
     * Registers the run time of a module under its class.
     */
    public synchronized <T> void load(Class<T> runTimeClass, T runTime) {
        mRunTimes.put(runTimeClass, runTime);
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    public HJEnvironment getEnvironment() {
        return mEnvironment;
    }

    public HJEnvironment.Mode getEnvMode() {
        return mEnvMode;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
