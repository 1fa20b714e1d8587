/*
 * Stand-in for the web-browser SDK's life-cycle callback (com.quavivik.browser is not served): the browser
 * screen calls it from its own life cycle.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;

public interface WebBrowserLifeCycleCallback {

    void onWebCreate(Context context, HJWebView webView);

    void onWebResume(Context context, HJWebView webView);

    void onWebDestroy(Context context, HJWebView webView);

    void onSaveInstanceState(Context context, HJWebView webView, Bundle outState);

    void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data);

    class SimpleWebBrowserLifeCycleCallback implements WebBrowserLifeCycleCallback {

        @Override
        public void onWebCreate(Context context, HJWebView webView) {
        }

        @Override
        public void onWebResume(Context context, HJWebView webView) {
        }

        @Override
        public void onWebDestroy(Context context, HJWebView webView) {
        }

        @Override
        public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {
        }

        @Override
        public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {
        }
    }
}
