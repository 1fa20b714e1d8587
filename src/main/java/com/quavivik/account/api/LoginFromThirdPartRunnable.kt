/*
 * Carries a third-party login into AccountAPI.loginFromThirdPart: open id, access and refresh
 * tokens, user name and four Int fields.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ThirdPartLoginResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class LoginFromThirdPartRunnable(private val openId: String, private val accessToken: String, private val refreshToken: String, private val expireIn: Int, private val authType: Int, private val thirdParty: Int, private val userName: String, private val isRegisterWithThirdPart: Int, private val callback: HJAPICallback<ThirdPartLoginResult>) : Runnable {

    /**
     * All nine constructor values follow the URL in declaration order; several share a type, so a
     * reordering here would still compile but send wrong values.
     */
    override fun run() {
        AccountAPI.loginFromThirdPart(AccountAPI.getNormalURL(), openId, accessToken, refreshToken, expireIn, authType, thirdParty, userName, isRegisterWithThirdPart, callback)
    }
}
