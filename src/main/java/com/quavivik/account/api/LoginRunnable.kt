package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * smsCode is always forwarded alongside rawPassword; this class never chooses between them.
 */
internal class LoginRunnable(private val account: String, private val rawPassword: String, private val smsCode: String, private val callback: HJAPICallback) : Runnable {

    override fun run() {
        AccountAPI.login(AccountAPI.normalURL, account, rawPassword, smsCode, callback)
    }
}
