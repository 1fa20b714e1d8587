/*
 * A single shared entry point that forwards every IHttpRequest call unchanged to one injected
 * implementation. Callers use HttpHammer directly, and the real client is swapped in through
 * inject.
 */
package com.quavivik.interfaces.http

import java.net.CookieManager

object HttpHammer : IHttpRequest {
    private lateinit var mHttpRequest: IHttpRequest

    /**
     * This must run before any other call. Until then the lateinit field is unset, and each
     * forwarding method throws UninitializedPropertyAccessException. A later call replaces the
     * delegate for all callers.
     */
    fun inject(httpRequest: IHttpRequest) {
        this.mHttpRequest = httpRequest
    }
    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?,
                         httpConnectOptions: HttpConnectOptions) {
        mHttpRequest.execute(apiRequest, callback, tag , httpConnectOptions)
    }
    override fun cancelRequests(tag: Any?) {
        mHttpRequest.cancelRequests(tag)
    }
    override fun getCookieManager(): CookieManager? =
            mHttpRequest.getCookieManager()

    override fun addProcessor(processor: IAPICallback) {
        mHttpRequest.addProcessor(processor)
    }
    override fun removeProcessor(processor: IAPICallback) {
        mHttpRequest.removeProcessor(processor)
    }
}
