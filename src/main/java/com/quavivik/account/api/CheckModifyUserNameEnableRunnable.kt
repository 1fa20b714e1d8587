/*
 * Defers AccountAPI.checkModifyUserNameEnable; apart from the URL read in run(), only the token
 * and the CheckResult callback are sent.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.CheckResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class CheckModifyUserNameEnableRunnable(private val token: String, private val callback: HJAPICallback<CheckResult>) : Runnable {
        override fun run() {
            AccountAPI.checkModifyUserNameEnable(AccountAPI.getNormalURL(), token, callback)
        }
    }
