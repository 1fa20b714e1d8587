/*
 * Defers a third-party bind: run() passes the stored platform code, open id, third-party access
 * token, account token and callback to AccountAPI.bindThirdPart, in constructor order.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class BindThirdPartRunnable(private val thirdPlatform: Int, private val openId: String, private val thirdAccessToken: String, private val token: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
        override fun run() {
            AccountAPI.bindThirdPart(AccountAPI.getNormalURL(), thirdPlatform, openId, thirdAccessToken, token, callback)
        }

    }
