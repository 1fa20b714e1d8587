/*
 * Defers AccountAPI.sendResetPasswordEmail with a validToken and a token, in that order, plus the
 * BaseAccountModel callback.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class SendResetPasswordEmailRunnable(private val validToken: String, private val token: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
    override fun run() {
        AccountAPI.sendResetPasswordEmail(AccountAPI.getNormalURL(), validToken, token, callback)
    }
}
