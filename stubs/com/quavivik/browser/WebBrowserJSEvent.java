/*
 * Stand-in for the web-browser SDK's JS event base (com.quavivik.browser is not served): the calls every
 * browser page may make, beside those of the JS event a screen is opened with.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.quavivik.js.JSEvent;

public class WebBrowserJSEvent extends JSEvent {

    @JavascriptInterface
    public void navigator_closeWindow(String json, String callback) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
