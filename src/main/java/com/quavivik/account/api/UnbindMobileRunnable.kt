/*
 * Runnable that, when run, asks AccountAPI to unbind the mobile number on the normal URL, using
 * the token and SMS code.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class UnbindMobileRunnable(private val token: String,
                           private val smsCode: String,
                           private val callback: HJAPICallback<BaseAccountModel>)
    : Runnable {
    override fun run() {
        AccountAPI.unbindMobile(AccountAPI.getNormalURL(), token, smsCode, callback)
    }
}
