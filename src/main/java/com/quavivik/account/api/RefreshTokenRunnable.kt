/*
 * Defers AccountAPI.refreshToken for the stored token, passing its RefreshTokenResult callback on
 * unchanged.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.RefreshTokenResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RefreshTokenRunnable(private val token: String, private val callback: HJAPICallback<RefreshTokenResult>) : Runnable {

    override fun run() {
        AccountAPI.refreshToken(AccountAPI.getNormalURL(), token, callback)
    }
}
