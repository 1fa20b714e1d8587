/*
 * Defers AccountAPI.resetPassword, sending the account, token and ResetPasswordResult callback
 * once run() is called.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ResetPasswordResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class ResetPasswordRunnable(private val account: String, private val token: String, private val callback: HJAPICallback<ResetPasswordResult>) : Runnable {

    override fun run() {
        AccountAPI.resetPassword(AccountAPI.getNormalURL(), account, token, callback)
    }
}
