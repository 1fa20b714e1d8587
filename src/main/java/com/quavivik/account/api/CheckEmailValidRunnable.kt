/*
 * Queues an email check; run() looks up the normal URL at that moment and hands it, the email,
 * token and callback to AccountAPI.checkEmailValid.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.CheckResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class CheckEmailValidRunnable(private val email: String, private val token: String, private val callback: HJAPICallback<CheckResult>) : Runnable {
    override fun run() {
        AccountAPI.checkEmailValid(AccountAPI.getNormalURL(), email, token, callback)
    }
}
