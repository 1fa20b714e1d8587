/*
 * Runnable that sends an SMS auth code request to AccountAPI's normal URL. It passes the caller's
 * message type through instead of a fixed one, and results go to callback.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

internal class SendSMSAuthCodeWithMsgTypeRunnable(private val smsAuthType: Int,
                                         private val msgType: Int,
                                         private val phoneNum: String,
                                         private val callback: HJAPICallback<BaseAccountModel>)
    : Runnable {
    override fun run() {
        AccountAPI.sendSMSAuthCode(AccountAPI.getNormalURL(), smsAuthType, msgType, phoneNum, callback)
    }
}
