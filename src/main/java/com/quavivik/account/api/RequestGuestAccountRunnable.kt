/*
 * Defers AccountAPI.requestGuestAccount; it holds no user data, so the URL and callback are all it
 * sends.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestGuestAccountRunnable(private val callback: HJAPICallback<UserInfoResult>) : Runnable {
    override fun run() {
        AccountAPI.requestGuestAccount(AccountAPI.getNormalURL(), callback)
    }
}
