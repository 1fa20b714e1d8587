/*
 * Defers AccountAPI.requestBoundThirdParts for a token, typed by ThirdPartListResult rather than
 * the ThirdPartUserInfoListResult used by GetThirdPartiesRunnable.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ThirdPartListResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestBoundThirdPartsRunnable(private val token: String, private val callback: HJAPICallback<ThirdPartListResult>) : Runnable {
    override fun run() {
        AccountAPI.requestBoundThirdParts(AccountAPI.getNormalURL(), token, callback)
    }
}
