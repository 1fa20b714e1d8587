/*
 * Adapts the untyped HttpHammer layer to typed callbacks whose results extend AbsRequestData.
 * execute may first answer a GET from the API cache, then, unless the request is cache-only,
 * executeNetRequest sends it through HttpHammer with a proxy callback. Bodies are parsed into the
 * response class; code 0 succeeds and refreshes the cache, anything else fails. Failures without a
 * parsed body get a reflection-created instance, so the response class needs a no-arg constructor.
 */
package com.quavivik.http.commonimpl

import android.text.TextUtils
import android.util.Log

import com.google.gson.JsonSyntaxException
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.hsinterface.http.IHJHttpRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.hj.AbsRequestData
import com.quavivik.interfaces.http.hj.HJAPIGetRequest
import com.quavivik.interfaces.http.hj.HJHttpHammer

/**
 * 接口请求适配器 wrapper
 */

class HJHttpRequestImpl : IHJHttpRequest {


    val TAG = "HJHttpRequestImpl"


    override
    fun <D : AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: HJAPICallback<D>?, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        // beforeRequest runs first so it sees the request ahead of both the cache read and the
        // network call.
        HJHttpHammer.beforeRequest(apiRequest)
        // The cache is read for every GET type except NET_ONLY; a non-empty hit is delivered at
        // once as status 200 with fromCache true, so a GET that is neither NET_ONLY nor CACHE_ONLY
        // can get a cached success followed by a network one.
        if (apiRequest is HJAPIGetRequest && HJAPIGetRequest.RequestType.NET_ONLY != apiRequest.requestType) {
            val cacheContent = HJHttpHammer.getApiCache(apiRequest as APIGetRequest)
            if (!TextUtils.isEmpty(cacheContent)) {
                processRequestSuccessEvent(apiRequest, 200, cacheContent!!, responseDataType, callback, true)
            }
        }

        // Non-GET requests always go to the network; GET requests skip it only when CACHE_ONLY,
        // and then an empty cache produces no callback at all.
        if (apiRequest !is HJAPIGetRequest ||
                (apiRequest is HJAPIGetRequest && HJAPIGetRequest.RequestType.CACHE_ONLY != apiRequest.requestType)) {
            executeNetRequest(apiRequest, responseDataType, callback, tag, httpConnectOptions)
        }
    }

    override fun cancelRequests(tag: Any?) {
        HttpHammer.cancelRequests(tag)
    }


    /* 请求网络数据 */

    private fun <D : AbsRequestData> executeNetRequest(apiRequest: APIRequest, responseDataType: Class<D>, hjAPICallback: HJAPICallback<D>?, tag: Any?, httpConnectOptions: HttpConnectOptions?) {

        // Forwards start and finish unchanged and routes the raw string through the typed success
        // and failure processing.
        val proxyAPICallBack = object: IAPICallback {
            override fun onRequestStart() {
                hjAPICallback?.onRequestStart()
            }

            override fun onRequestFinish() {
                hjAPICallback?.onRequestFinish()
            }

            override fun onRequestSuccess(httpStatus: Int, s: String?) {
                // Logs at most the first 5000 characters of the response, with url and params.
                log("url = " + apiRequest.getUrl() + " ,params = " + apiRequest.getRequestParams()
                        + " " + "\n" + " onRequestSuccess response = " + s?.subSequence(0, Math.min(5000, s!!.length)))
                processRequestSuccessEvent(apiRequest, httpStatus, s, responseDataType, hjAPICallback)
            }


            override fun onRequestFail(httpStatus: Int, s: String?, throwable: Throwable?) {
                log("url = " + apiRequest.getUrl() + " ,params = " + apiRequest.getRequestParams()
                        + " \n onFailure response = " + s)
                processRequestFailEvent(httpStatus, s, throwable, responseDataType, hjAPICallback)
            }

        }

        // Without a network the request is never sent; start, fail and finish are called directly,
        // and -3 is used as both the result code and the status.
        if (!NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext)) {
            /*
                无网络的时候，需要模拟接口请求的生命周期，调用对应在startapi和finishapi中调用
             */
            hjAPICallback?.onRequestStart()
            val nullResult = createNullResult(responseDataType)
            nullResult?.code = -3
            hjAPICallback?.onRequestFail(nullResult, -3)
            hjAPICallback?.onRequestFinish()
        } else {
            val connectOptions = httpConnectOptions ?: HttpConnectOptions.createSimple()
            HttpHammer.execute(apiRequest, proxyAPICallBack, tag, connectOptions)
        }
    }

    /**
     * 处理接口请求成功的消息

     * @param apiRequest          `APIRequest`
     * *
     * @param httpStatus          http状态码
     * *
     * @param content             返回的内容
     * *
     * @param responseDataType    反序列化的数据结构
     * *
     * @param fromCache           是否来自缓存，来自缓存则不用写入缓存，否则需要将数据写入缓存中
     */

    private fun <D : AbsRequestData> processRequestSuccessEvent(apiRequest: APIRequest, httpStatus: Int, content: String?, responseDataType: Class<D>, callback: HJAPICallback<D>?, fromCache: Boolean = false) {
        var result: D? = null
        // A null or empty body is reported as a failure with a fresh instance and the given http
        // status.
        if (content == null || content!!.length == 0) { // return
            Log.e(TAG, "返回内容为空")
            callbackErrorData(result, responseDataType, callback, httpStatus)
            return
        }
        try {
            // Only JsonSyntaxException is caught here; other exception types from parsing reach
            // the caller.
            result = JSONUtils.fromJsonStringThrowEx(content, responseDataType)
        } catch (exp: JsonSyntaxException) { // 数据解析出错
            callbackErrorData(result, responseDataType, callback, httpStatus)
            return
        }
        if (result == null) {
            Log.e(TAG, "数据解析出错")
            callbackErrorData(result, responseDataType, callback, httpStatus)

        } else {

            var fail: Boolean = false
            // A non-zero code is a business failure and the parsed object itself goes to
            // onRequestFail, e.g. code 5 with http status 200 still fails.
            if (result is AbsRequestData && result!!.code != 0) {
                fail = true
            }
            if (fail) {
                callback?.onRequestFail(result, httpStatus)
            } else {
                callback?.onRequestSuccess(result, httpStatus, fromCache)
                if (fromCache) {
                    log("from api cache ... ")
                }
                // Only network responses to GET requests are cached, on a new thread after the
                // success callback; cached hits are not written back.
                if (!fromCache && apiRequest is HJAPIGetRequest) {
                    // 在子线程中将返回内容写入缓存
                    Thread(Runnable { HJHttpHammer.setApiCache(apiRequest, content) }).start()
                }
            }
        }

    }


    /**
     * Sends onRequestFail a freshly created instance and the unchanged http status.
     */
    private fun <D : AbsRequestData> callbackErrorData(result: D?, responseDataType: Class<D>, callback: HJAPICallback<D>?, httpStatus: Int) {
        val nullResult: D = createNullResult(responseDataType)
        callback?.onRequestFail(nullResult, httpStatus)

    }

    /**
     * 对请求失败的回调做处理，确保在非200任意返回值的情况下，都能够回调给客户端一个非null的值，并修改status_code
     * @param httpStatus int
     * *
     * @param content String
     * *
     * @param throwable Throwable
     * *
     * @param responseDataType Class<D>
     * *
     * @param callback HJAPICallback<D>?
     */

    private fun <D : AbsRequestData> processRequestFailEvent(httpStatus: Int, content: String?, throwable: Throwable?, responseDataType: Class<D>, callback: HJAPICallback<D>?) {
        /*
        最大的程度保证返回来的result不为null，并保证有http_code或者stat_msg等字段
         */
        val result = createNullResult(responseDataType)
        // Status 0 is reported as -2 and other statuses pass through, e.g. 500 stays 500; the
        // callback gets a new default instance, not the response body.
        callback?.onRequestFail(result, if (httpStatus == 0) -2 else httpStatus)
    }

    /**
     * 反射创建响应的结构体
     * @param responseDataType Class<D>
     * *
     * @return D
     */

    private fun <D : AbsRequestData> createNullResult(responseDataType: Class<D>): D {
        // Instantiates D through its no-arg constructor; if that throws, the stack trace is
        // printed and the !! below throws a NullPointerException.
        var result: D? = null
        try {
            result = responseDataType.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result!!
    }

    private fun log(msg: String) {
        LogUtils.d(TAG, msg)
    }
}
