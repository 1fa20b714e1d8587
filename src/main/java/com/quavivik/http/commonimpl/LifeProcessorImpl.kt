/*
 * Before a request is sent, sets the user agent and adds device-id and token headers, all read
 * from RunTimeManager.
 */
package com.quavivik.http.commonimpl

import com.quavivik.common.util.DeviceIdUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.hj.IHttpLifeProcessor

/**
 * 接口的生命周期处理基本实现类
 */
class LifeProcessorImpl : IHttpLifeProcessor {

    private val PARAM_UUID = "pragma-uuid"

    private val PARAM_TOKEN = "access_token"

    /**
     * The user agent is logged before it is set; the uuid header carries the device unique id and
     * access_token the current runtime token.
     */
    override fun beforeRequest(apiRequest: APIRequest) {

        val userAgent = RunTimeManager.instance().userAgent
        LogUtils.d("userAgent = " + userAgent)
        apiRequest.setUserAgent(userAgent)

        //填写uuid
        apiRequest.addHeader(PARAM_UUID, DeviceIdUtils.getDeviceUniqueId(RunTimeManager.instance().applicationContext))
        //填写token
        apiRequest.addHeader(PARAM_TOKEN, RunTimeManager.instance().token)
    }
}
