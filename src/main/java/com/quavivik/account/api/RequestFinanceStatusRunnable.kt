/*
 * Defers AccountAPI.requestFinanceStatus for a token, passing the FinanceStatusResult callback
 * through when run() is called.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.FinanceStatusResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestFinanceStatusRunnable(private val token: String, private val callback: HJAPICallback<FinanceStatusResult>) : Runnable {

    override fun run() {
        AccountAPI.requestFinanceStatus(AccountAPI.getNormalURL(), token, callback)
    }

}
