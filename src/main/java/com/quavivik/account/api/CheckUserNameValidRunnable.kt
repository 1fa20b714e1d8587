/*
 * Defers AccountAPI.checkUserNameValid for one user name; unlike the other check runnables here,
 * it carries no token.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.CheckResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class CheckUserNameValidRunnable(private val userName: String, private val callback: HJAPICallback<CheckResult>) : Runnable {
    override fun run() {
        AccountAPI.checkUserNameValid(AccountAPI.getNormalURL(), userName, callback)
    }
}
