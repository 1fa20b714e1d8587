/*
 * Wraps a mobile-binding request as a Runnable; run() forwards the token, mobile, SMS code and
 * callback to AccountAPI.bindMobile.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class BindMobileRunnable(private val token: String, private val mobile: String, private val smsCode: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
    override fun run() {
        AccountAPI.bindMobile(AccountAPI.getNormalURL(), token, mobile, smsCode, callback)
    }
}
