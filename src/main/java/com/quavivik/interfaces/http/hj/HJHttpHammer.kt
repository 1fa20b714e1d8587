package com.quavivik.interfaces.http.hj

import com.quavivik.hsinterface.http.HJAPICallback
import com.quavivik.hsinterface.http.IHJHttpRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IHttpRequest

/**
 * The typed request hub: requests whose JSON answer comes back as a data class, decorated by the
 * life processor and with GET answers cached. Every call below needs inject first.
 */
object HJHttpHammer {
    private lateinit var mHJHttpRequest: IHJHttpRequest

    private lateinit var mLifeProcessor: IHttpLifeProcessor

    private lateinit var mApiCache: IApiCache

    /**
     * The raw request implementation goes on to HttpHammer, which sends what the typed one asks.
     */
    fun inject(httpRequest: IHttpRequest, hjHttpRequest: IHJHttpRequest, lifeProcessor: IHttpLifeProcessor,
               apiCache: IApiCache) {
        HttpHammer.inject(httpRequest)
        mHJHttpRequest = hjHttpRequest
        mLifeProcessor = lifeProcessor
        mApiCache = apiCache
    }

    fun <D : AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: HJAPICallback<D>?,
                                     tag: Any? = null,
                                     httpConnectOptions: HttpConnectOptions = HttpConnectOptions.createSimple()) {
        mHJHttpRequest.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions)
    }

    fun beforeRequest(apiRequest: APIRequest) {
        mLifeProcessor.beforeRequest(apiRequest)
    }

    fun getApiCache(apiRequest: APIGetRequest): String? = mApiCache.getApiCache(apiRequest)

    fun setApiCache(apiRequest: HJAPIGetRequest, content: String) {
        mApiCache.saveApiCache(apiRequest, content)
    }

    fun getCachePath(): String = mApiCache.getCachePath()
}
