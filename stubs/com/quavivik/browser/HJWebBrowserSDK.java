/*
 * Stand-in for the web-browser SDK's entry point (com.quavivik.browser is not served): keeps the app's
 * default options and opens pages in the browser screen.
 */
package com.quavivik.browser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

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

    /** Opens the page in the browser screen, with the default options when none are given. */
    public void start(Context context, String url, WebBrowserOptions options) {
        start(context, url, null, options);
    }

    /** Opens the page in the browser screen; the page's JavaScript calls go to the JS event given. */
    public void start(Context context, String url, WebBrowserJSEvent jsEvent, WebBrowserOptions options) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra(WebBrowserActivity.EXTRA_URL, url);
        intent.putExtra(WebBrowserActivity.EXTRA_SESSION, WebBrowserActivity.putSession(jsEvent, options));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }
}
