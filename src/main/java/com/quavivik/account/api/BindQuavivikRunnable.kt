package com.quavivik.account.api

import com.quavivik.account.api.model.BindQuavivikResult
import com.quavivik.hsinterface.http.HJAPICallback

/**
 * Captures all arguments now; AccountAPI.getNormalURL() is read only when run() executes, not at
 * construction.
 */
internal class BindQuavivikRunnable(private val thirdPlatform: Int, private val openId: String, private val userName: String, private val rawPassword: String, private val token: String, private val callback: HJAPICallback<BindQuavivikResult>) : Runnable {

    override fun run() {
        AccountAPI.bindQuavivik(AccountAPI.getNormalURL(), thirdPlatform, openId, userName, rawPassword, token, callback)
    }
}
