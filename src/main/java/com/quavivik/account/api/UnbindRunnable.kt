/*
 * Runnable that passes the third-party platform code and token to AccountAPI.unbind on the normal
 * URL, reporting to callback.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * 描述: 解除第三方绑定
 */
internal class UnbindRunnable(private val thirdPlatform: Int,
                     private val token: String,
                     private val callback: HJAPICallback<BaseAccountModel>) : Runnable {
    override fun run() {
        AccountAPI.unbind(AccountAPI.getNormalURL(), thirdPlatform, token, callback)
    }
}
