/*
 * Defers AccountAPI.requestUserSecurityInfo; with no token or other input, only the URL and
 * callback are passed.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.SecurityResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestUserSecurityInfoRunnable(private val callback: HJAPICallback<SecurityResult>) : Runnable {
    override fun run() {
        AccountAPI.requestUserSecurityInfo(AccountAPI.getNormalURL(), callback)
    }
}
