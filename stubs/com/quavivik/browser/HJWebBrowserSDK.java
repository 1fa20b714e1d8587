/*
 * Stand-in for the web-browser SDK's entry point (com.quavivik.browser is not served): keeps the app's
 * default options and opens pages in the browser screen.
 */
package com.quavivik.browser;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

public class HJWebBrowserSDK {
    private static final HJWebBrowserSDK INSTANCE = new HJWebBrowserSDK();

    private Context mContext;
    private WebBrowserOptions mDefaultOptions;
    private Locale mLocale;

    public static HJWebBrowserSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, WebBrowserOptions defaultOptions) {
        mContext = application;
        mDefaultOptions = defaultOptions;
    }

    public WebBrowserOptions getDefaultOptions() {
        return mDefaultOptions;
    }

    public ActionBarOptions getActionBarOptions() {
        return mDefaultOptions == null ? null : mDefaultOptions.getActionBarOptions();
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }
}
