package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * oldPassword and newPassword share a type; their order must match AccountAPI.changePassword.
 */
internal class ChangePasswordRunnable(private val token: String, private val oldPassword: String, private val newPassword: String, private val callback: HJAPICallback) : Runnable {

    override fun run() {
        AccountAPI.changePassword(AccountAPI.normalURL, token, oldPassword, newPassword, callback)
    }
}
