/*
 * Defers AccountAPI.requestMultiUserInfos for several user ids at once.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.MultiUserInfoResult
import com.quavivik.hsinterface.http.HJAPICallback

/**
 * The LongArray is kept by reference, so changes the caller makes to it before run() are what gets
 * sent.
 */
internal class RequestMultiUserInfosRunnable(private val userIds: LongArray, private val callback: HJAPICallback<MultiUserInfoResult>) : Runnable {
    override fun run() {
        AccountAPI.requestMultiUserInfos(AccountAPI.getNormalURL(), userIds, callback)
    }
}
