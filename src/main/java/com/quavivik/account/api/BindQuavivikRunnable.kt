package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * Captures all arguments now; AccountAPI.normalURL is read only when run() executes, not at
 * construction.
 */
internal class BindQuavivikRunnable(private val thirdPlatform: Int, private val openId: String, private val userName: String, private val rawPassword: String, private val token: String, private val callback: HJAPICallback) : Runnable {

    override fun run() {
        AccountAPI.bindQuavivik(AccountAPI.normalURL, thirdPlatform, openId, userName, rawPassword, token, callback)
    }
}
