package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * Takes no token; only userName and the callback are forwarded.
 */
internal class CheckUserNameValidRunnable(private val userName: String, private val callback: HJAPICallback) : Runnable {
    override fun run() {
        AccountAPI.checkUserNameValid(AccountAPI.normalURL, userName, callback)
    }
}
