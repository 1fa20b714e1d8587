/*
 * Keeps a token with the old and new passwords until run(), which sends them, the callback and the
 * current normal URL to AccountAPI.changePassword.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ModifyPasswordResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class ChangePasswordRunnable(private val token: String, private val oldPassword: String, private val newPassword: String, private val callback: HJAPICallback<ModifyPasswordResult>) : Runnable {

    override fun run() {
        AccountAPI.changePassword(AccountAPI.getNormalURL(), token, oldPassword, newPassword, callback)
    }
}
