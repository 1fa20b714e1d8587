/*
 * Defers AccountAPI.requestUserInfoByAuthCookie, passing the stored auth cookie and UserInfoResult
 * callback when run() executes.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestUserInfoByAuthCookieRunnable(private val authCookie: String, private val callback: HJAPICallback<UserInfoResult>) : Runnable {

    override fun run() {
        AccountAPI.requestUserInfoByAuthCookie(AccountAPI.getNormalURL(), authCookie, callback)
    }
}
