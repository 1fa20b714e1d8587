/*
 * Turns a string, or any object serialized to JSON through JSONUtils, into an Apache
 * ByteArrayEntity. KHttpEntity collects key/value pairs in a map and serializes them only when
 * createBody is called.
 */
package com.quavivik.hsutils

import android.text.TextUtils
import com.quavivik.common.util.JSONUtils
import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity

object KHttpEntityUtils {
    /**
     * 将str转为HttpEntity
     */
    fun getEntityFromStr(body: String): HttpEntity? {
        var entity: HttpEntity?
        if (TextUtils.isEmpty(body)) {
            entity = null
        } else {
            entity = try {
                val bytes = body.toByteArray()
                ByteArrayEntity(bytes)
            } catch (e: Exception) {
                null
            }
        }

        return entity;
    }

    /**
     * 将Map或者List等数据类型转为HttpEntity
     */
    fun getEntityFromClass(any: Any): HttpEntity? {
        val jsonStr = JSONUtils.toJsonString(any)

        return getEntityFromStr(jsonStr)
    }

    class KHttpEntity() {
        private val bodyMap = HashMap<String, Any>()

        /**
         * Adding an existing key replaces its earlier value; the method returns this so calls can
         * be chained.
         */
        fun addItem(key: String, value: Any): KHttpEntity {
            bodyMap[key] = value
            return this
        }

        fun createBody(): HttpEntity? {
            val body = JSONUtils.toJsonString(bodyMap)
            return KHttpEntityUtils.getEntityFromStr(body)
        }
    }
}
