/*
 * Defers AccountAPI.requestClubAuthCookie; run() sends the access token and ClubAuthCookieResult
 * callback along with the normal URL current at that moment.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.ClubAuthCookieResult
import com.quavivik.hsinterface.http.HJAPICallback

internal class RequestClubAuthCookieRunnable(private val accessToken: String, private val callback: HJAPICallback<ClubAuthCookieResult>) : Runnable {
        override fun run() {
            AccountAPI.requestClubAuthCookie(AccountAPI.getNormalURL(), accessToken, callback)
        }

    }
