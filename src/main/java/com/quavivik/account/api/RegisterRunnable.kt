/*
 * Defers AccountAPI.register with user name, raw password and SMS code; email and mobile are
 * nullable and forwarded as given, so either may be null.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RegisterRunnable(private val userName: String, private val rawPassword: String, private val email: String?, private val mobile: String?, private val smsCode: String, private val callback: HJAPICallback<UserInfoResult>) : Runnable {
        override fun run() {
            AccountAPI.register(AccountAPI.getNormalURL(), userName, rawPassword, email, mobile, smsCode, callback)
        }
    }
