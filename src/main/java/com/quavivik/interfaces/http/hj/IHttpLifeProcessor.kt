package com.quavivik.interfaces.http.hj

import com.quavivik.interfaces.http.APIRequest

/**
 * Sees every typed request before it is sent (to add headers, the user agent, ...).
 */
interface IHttpLifeProcessor {
    fun beforeRequest(apiRequest: APIRequest)
}
