/*
 * Contract for an HTTP client: execute requests with callbacks, cancel by tag, register processor
 * callbacks.
 */
package com.quavivik.interfaces.http

import java.net.CookieManager

interface IHttpRequest {
    fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any? = null,
                httpConnectOptions: HttpConnectOptions = HttpConnectOptions.createSimple())
    fun cancelRequests(tag: Any?)
    /**
     * Returns null by default, so implementations need not override it.
     */
    fun getCookieManager(): CookieManager? = null

    fun addProcessor(processor: IAPICallback)
    fun removeProcessor(processor: IAPICallback)
}
