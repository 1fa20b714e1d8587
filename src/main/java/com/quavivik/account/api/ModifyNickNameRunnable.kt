/*
 * Defers a nickname change; run() gives AccountAPI.modifyNickName the nickname first, then the
 * access token and callback.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class ModifyNickNameRunnable(private val nickName: String, private val accessToken: String, private val callback: HJAPICallback<BaseAccountModel>) : Runnable {

        override fun run() {
            AccountAPI.modifyNickName(AccountAPI.getNormalURL(), nickName, accessToken, callback)
        }
}
