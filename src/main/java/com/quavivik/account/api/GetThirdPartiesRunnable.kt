/*
 * Defers AccountAPI.getThirdParties for a token; the ThirdPartUserInfoListResult callback is
 * passed through unchanged when run() executes.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ThirdPartUserInfoListResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class GetThirdPartiesRunnable(private val token: String, private val callback: HJAPICallback<ThirdPartUserInfoListResult>) : Runnable {
    override fun run() {
        AccountAPI.getThirdParties(AccountAPI.getNormalURL(), token, callback)
    }
}
