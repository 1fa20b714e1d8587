package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * Needs only the token; no user name is sent with this request.
 */
internal class CheckModifyUserNameEnableRunnable(private val token: String, private val callback: HJAPICallback) : Runnable {
        override fun run() {
            AccountAPI.checkModifyUserNameEnable(AccountAPI.normalURL, token, callback)
        }
    }
