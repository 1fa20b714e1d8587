/*
 * Runnable whose run sets the account password through AccountAPI.setPassword on the normal URL,
 * handing the ModifyPasswordResult outcome to callback.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ModifyPasswordResult
import com.quavivik.hsinterface.http.HJAPICallback

/**
 * 描述: 设置密码
 */
internal class SetPasswordRunnable(private val password: String,
                          private val callback: HJAPICallback<ModifyPasswordResult>)
    : Runnable {
    override fun run() {
        AccountAPI.setPassword(AccountAPI.getNormalURL(), password, callback)
    }
}
