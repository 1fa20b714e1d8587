/*
 * Defers a profile update of nickname, birthday, Gender and signature, keyed by access token,
 * through AccountAPI.modifyUserInfo.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.Gender
import com.quavivik.account.api.model.ModifyExtraUserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class ModifyUserInfoDetailRunnable(private val accessToken: String, private val nickName: String, private val birthday: String, private val gender: Gender, private val signature: String, private val callback: HJAPICallback<ModifyExtraUserInfoResult>) : Runnable {
    /**
     * This call resolves to the modifyUserInfo overload taking a Gender and signature, not the
     * shorter one ModifyUserInfoRunnable uses.
     */
    override fun run() {
        AccountAPI.modifyUserInfo(AccountAPI.getNormalURL(), accessToken, nickName, birthday, gender, signature, callback)
    }
}
