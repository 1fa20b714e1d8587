package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * md5Password is forwarded as given; no hashing happens here, so pass the digest.
 */
internal class LoginWithMD5PasswordRunnable(private val account: String, private val md5Password: String, private val callback: HJAPICallback) : Runnable {

    override fun run() {
        AccountAPI.loginWithMD5Password(AccountAPI.normalURL, account, md5Password, callback)
    }
}
