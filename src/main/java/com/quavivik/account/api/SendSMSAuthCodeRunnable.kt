/*
 * Runnable that, when run, sends an SMS auth code request to AccountAPI's normal URL with the
 * message type fixed at 1, reporting to callback.
 */
package com.quavivik.account.api

import com.quavivik.hsinterface.http.HJAPICallback

/**
 * 发送短信验证码，消息类型固定为 1
 */
internal class SendSMSAuthCodeRunnable(private val smsAuthType: Int,
                              private val phoneNum: String,
                              private val callback: HJAPICallback<BaseAccountModel>)
    : Runnable {
    override fun run() {
        AccountAPI.sendSMSAuthCode(AccountAPI.getNormalURL(), smsAuthType, 1, phoneNum, callback)
    }
}
