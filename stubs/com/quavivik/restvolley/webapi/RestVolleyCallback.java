/*
 * Stand-in for com.quavivik.restvolley.webapi.RestVolleyCallback (the maker's RestVolley library,
 * not served).
 */
package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * Hears one request: onStart when it is sent, then onSuccess (2xx) or onFail, then onFinished. The
 * last three come on the main thread. data is the body as the type asked for (on failure, the error
 * body when it reads as that type); statusCode is 0 when no answer came.
 */
public abstract class RestVolleyCallback<T> {

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                   long networkTimeMs, String message);

    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                long networkTimeMs, String message);

    public void onStart(RestVolleyRequest<?> request) {
    }

    public void onFinished(RestVolleyRequest<?> request) {
    }
}
