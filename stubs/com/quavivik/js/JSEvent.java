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
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.js.util.JSNetworkRequestManager;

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

    /**
     * A page has the app send a request ({"host", "path", "method", "params"}); the answer is
     * {"status": 0 for a 2xx answer else -1, "data": {"code", "headers", "body"}}.
     */
    @JavascriptInterface
    public void network_request(String json, final String callback) {
        NetworkRequestData data = new Gson().fromJson(json, NetworkRequestData.class);
        JSNetworkRequestManager.getInstance().request(data, new JSNetworkRequestManager.Listener() {
            @Override
            public void onResponse(APIResponse<String> response) {
                int code = response.getStatusCode();
                String result = JSONUtil.getInstance()
                        .addStatus(code >= 200 && code < 300 ? 0 : -1)
                        .addMessage(code >= 200 && code < 300 ? "success" : "fail")
                        .addExtraData("code", code)
                        .addExtraData("headers", response.getHeaders())
                        .addExtraData("body", response.getData())
                        .build();
                callJSMethod(mJSCallback, callback, result);
            }
        });
    }
}
