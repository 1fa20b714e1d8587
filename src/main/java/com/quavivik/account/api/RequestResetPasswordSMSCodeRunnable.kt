package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * Sends only validToken; unlike SendResetPasswordEmailRunnable, no second token is passed.
 */
internal class RequestResetPasswordSMSCodeRunnable(private val validToken: String, private val callback: HJAPICallback) : Runnable {
    override fun run() {
        AccountAPI.requestResetPasswordSMSCode(AccountAPI.normalURL, validToken, callback)
    }
}
