package com.quavivik.interfaces.http.hj

import com.quavivik.interfaces.http.APIGetRequest

/**
 * Keeps the bodies of answered GET requests, by request.
 */
interface IApiCache {
    fun saveApiCache(request: APIGetRequest, data: String)
    fun getApiCache(request: APIGetRequest): String?
    fun clearApiCache()
    fun getCachePath(): String
    fun getCacheSize(): Long
}
