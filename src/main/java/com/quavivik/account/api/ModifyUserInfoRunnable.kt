/*
 * Defers the user-name and email update through the five-argument AccountAPI.modifyUserInfo
 * overload, which reports an UpdateUserInfoResult rather than ModifyExtraUserInfoResult.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.UpdateUserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class ModifyUserInfoRunnable(private val userName: String, private val email: String, private val token: String, private val callback: HJAPICallback<UpdateUserInfoResult>) : Runnable {
        override fun run() {
            AccountAPI.modifyUserInfo(AccountAPI.getNormalURL(), userName, email, token, callback)
        }
}
