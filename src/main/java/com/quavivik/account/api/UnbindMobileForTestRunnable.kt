/*
 * Runnable that calls AccountAPI.unbindMobileForTest on the normal URL with the given token and
 * callback when run.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class UnbindMobileForTestRunnable(private val token: String,
                                  private val callback: HJAPICallback<BaseAccountModel>)
    : Runnable {
    override fun run() {
        AccountAPI.unbindMobileForTest(AccountAPI.getNormalURL(), token, callback)
    }
}
