/*
 * Defers AccountAPI.requestResetPasswordSMSCode, sending only the validToken and BaseAccountModel
 * callback with the URL.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestResetPasswordSMSCodeRunnable(private val validToken: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
    override fun run() {
        AccountAPI.requestResetPasswordSMSCode(AccountAPI.getNormalURL(), validToken, callback)
    }
}
