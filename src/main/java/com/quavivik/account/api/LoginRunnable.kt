/*
 * Defers a password login: run() sends the account, raw password, SMS code and UserInfoResult
 * callback to AccountAPI.login.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class LoginRunnable(private val account: String, private val rawPassword: String, private val smsCode: String, private val callback: HJAPICallback<UserInfoResult>) : Runnable {

    override fun run() {
        AccountAPI.login(AccountAPI.getNormalURL(), account, rawPassword, smsCode, callback)
    }
}
