/*
 * Wraps an IAPICallback for avatar uploads. Success bodies go to
 * AccountAPI.handleAvatarUploadResponse for parsing, and failures pass straight through. Start and
 * finish events are dropped rather than forwarded.
 */
package com.quavivik.account.api

import com.quavivik.interfaces.http.IAPICallback

class UploadAvatarResponseCallback(private val callback: IAPICallback) : IAPICallback {

    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    override fun onRequestSuccess(httpStatus: Int, result: String) {
        // 解析响应
        AccountAPI.handleAvatarUploadResponse(result, callback)
    }

    override fun onRequestFail(httpStatus: Int, message: String?, throwable: Throwable?) {
        callback.onRequestFail(httpStatus, message, throwable)
    }
}
