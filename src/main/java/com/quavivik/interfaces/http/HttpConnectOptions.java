package com.quavivik.interfaces.http;

/**
 * How a request connects: connect and response timeouts in milliseconds, and how many times a
 * request that timed out is tried again.
 */
public class HttpConnectOptions {

    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_RESPONSE_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_MAX_RETRIES = 0;

    private final int mConnectTimeout;
    private final int mResponseTimeout;
    private final int mMaxRetries;

    public HttpConnectOptions(int connectTimeout, int responseTimeout, int maxRetries) {
        mConnectTimeout = connectTimeout;
        mResponseTimeout = responseTimeout;
        mMaxRetries = maxRetries;
    }

    public static HttpConnectOptions createSimple() {
        return new HttpConnectOptions(DEFAULT_CONNECT_TIMEOUT, DEFAULT_RESPONSE_TIMEOUT, DEFAULT_MAX_RETRIES);
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getResponseTimeout() {
        return mResponseTimeout;
    }

    public int getMaxRetries() {
        return mMaxRetries;
    }
}
