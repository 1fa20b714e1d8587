/*
 * Queues a mobile-number check; run() hands the current normal URL, mobile, token and callback to
 * AccountAPI.checkMobileValid, with results typed as CheckResult.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.CheckResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class CheckMobileValidRunnable(private val mobile: String, private val token: String, private val callback: HJAPICallback<CheckResult>) : Runnable {
    override fun run() {
        AccountAPI.checkMobileValid(AccountAPI.getNormalURL(), mobile, token, callback)
    }
}
