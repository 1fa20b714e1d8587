package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * run() returns nothing, so the caller hears back through the callback.
 */
internal class RefreshTokenRunnable(private val token: String, private val callback: HJAPICallback) : Runnable {

    override fun run() {
        AccountAPI.refreshToken(AccountAPI.normalURL, token, callback)
    }
}
