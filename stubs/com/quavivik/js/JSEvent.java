/*
 * Stand-in for the JS bridge library's event base (com.quavivik.js is not served): the object a page calls
 * through the browser's JavaScript interface. The browser gives it its screen and the way back to the page.
 */
package com.quavivik.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.processor.BaseDataProcessor;

public abstract class JSEvent {
    protected Context mContext;
    protected JSCallback mJSCallback;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setJSCallback(JSCallback callback) {
        mJSCallback = callback;
    }

    public static void callJSMethod(JSCallback jsCallback, String callbackName, String json) {
        if (jsCallback != null && !TextUtils.isEmpty(callbackName)) {
            jsCallback.callJS(callbackName, json);
        }
    }

    /** Reads the page's JSON into a model of the given model's class and lets the processor work on it. */
    protected void runJSEvent(String json, final String callback, BaseJSModelData model, final BaseDataProcessor processor) {
        final BaseJSModelData data = TextUtils.isEmpty(json) ? model : new Gson().fromJson(json, model.getClass());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processor.process(mContext, data, callback, mJSCallback);
            }
        });
    }

    /** A page announces an event ({"event_name": ..}) to the app's observers. */
    @JavascriptInterface
    public void event_emit(final String json, String callback) {
        final EventEmitResult result = new Gson().fromJson(json, EventEmitResult.class);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSEventEmitManager.getInstance().emit(result, json, mJSCallback);
            }
        });
    }
}
