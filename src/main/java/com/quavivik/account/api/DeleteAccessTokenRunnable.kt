/*
 * Stores account, raw password and access token so that run() can call
 * AccountAPI.deleteAccessToken with them, the callback and the current normal URL.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class DeleteAccessTokenRunnable(private val account: String, private val rawPassword: String, private val accessToken: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {

    override fun run() {
        AccountAPI.deleteAccessToken(AccountAPI.getNormalURL(), account, rawPassword, accessToken, callback)
    }
}
