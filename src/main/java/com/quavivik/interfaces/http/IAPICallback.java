package com.quavivik.interfaces.http;

/**
 * Hears one request: start, then success (status and body) or failure (status, body or message,
 * and the cause when there is one), then finish.
 */
public interface IAPICallback {

    default void onRequestStart() {
    }

    default void onRequestFinish() {
    }

    void onRequestSuccess(int httpStatus, String content);

    void onRequestFail(int httpStatus, String content, Throwable throwable);
}
