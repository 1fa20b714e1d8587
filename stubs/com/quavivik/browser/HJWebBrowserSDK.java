/*
 * Stand-in for the maker's web-browser library (not served): its entry point, which keeps the app's default
 * browser settings from init.
 */
package com.quavivik.browser;

import android.app.Application;

public class HJWebBrowserSDK {
    private static final HJWebBrowserSDK INSTANCE = new HJWebBrowserSDK();
    private Application application;
    private WebBrowserOptions defaultOptions;

    public static HJWebBrowserSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, WebBrowserOptions options) {
        this.application = application;
        this.defaultOptions = options;
    }
}
