package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * 描述: 设置密码
 */
internal class AccountAPICompanionSetPassword1(private val password: String,
                                      private val callback: HJAPICallback)
    : Runnable {
    override fun run() {
        // Always sends to normalURL; the outcome arrives only through callback.
        AccountAPI.setPassword(AccountAPI.normalURL, password, callback)
    }
}
