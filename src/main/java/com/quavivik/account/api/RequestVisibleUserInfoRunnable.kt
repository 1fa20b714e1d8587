/*
 * Defers AccountAPI.requestVisibleUserInfo for a token, handing over the VisibleUserInfoResult
 * callback with the normal URL read at run time.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.VisibleUserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestVisibleUserInfoRunnable(private val token: String, private val callback: HJAPICallback<VisibleUserInfoResult>) : Runnable {
    override fun run() {
        AccountAPI.requestVisibleUserInfo(AccountAPI.getNormalURL(), token, callback)
    }
}
