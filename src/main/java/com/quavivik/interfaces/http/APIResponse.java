package com.quavivik.interfaces.http;

import java.util.Map;

/**
 * What the server answered to an APIRequest. The constructor takes the status, headers, body,
 * whether it was "not modified", the time the network took and a message (the error's, on
 * failure).
 */
public class APIResponse<T> {

    private final int mStatusCode;
    private final Map<String, String> mHeaders;
    private final T mData;

    public APIResponse(int statusCode, Map<String, String> headers, T data, boolean notModified,
                       long networkTimeMs, String message) {
        mStatusCode = statusCode;
        mHeaders = headers;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public T getData() {
        return mData;
    }
}
