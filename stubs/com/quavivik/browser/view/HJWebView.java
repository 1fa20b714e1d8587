/*
 * Stand-in for the web-browser SDK's web view (com.quavivik.browser is not served): a WebView with
 * JavaScript and DOM storage on, as the hybrid pages need.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

public class HJWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public HJWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
