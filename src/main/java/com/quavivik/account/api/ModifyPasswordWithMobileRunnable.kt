/*
 * Defers AccountAPI.modifyPasswordWithMobile with two tokens, an SMS code and a raw password; the
 * password is nullable and passed on as is, even when null.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class ModifyPasswordWithMobileRunnable(private val validToken: String, private val token: String, private val smsCode: String, private val rawPassword: String?, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
    override fun run() {
        AccountAPI.modifyPasswordWithMobile(AccountAPI.getNormalURL(), validToken, token, smsCode, rawPassword, callback)
    }
}
