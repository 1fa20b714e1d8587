package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * The LongArray is kept by reference, so edits before run() change the ids forwarded.
 */
internal class RequestMultiUserInfosRunnable(private val userIds: LongArray, private val callback: HJAPICallback) : Runnable {
    override fun run() {
        AccountAPI.requestMultiUserInfos(AccountAPI.normalURL, userIds, callback)
    }
}
