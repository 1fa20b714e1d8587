/*
 * Login variant that carries md5Password instead of a raw password and SMS code, forwarded with
 * the account to AccountAPI.loginWithMD5Password.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class LoginWithMD5PasswordRunnable(private val account: String, private val md5Password: String, private val callback: HJAPICallback<UserInfoResult>) : Runnable {

    override fun run() {
        AccountAPI.loginWithMD5Password(AccountAPI.getNormalURL(), account, md5Password, callback)
    }
}
