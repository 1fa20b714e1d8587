/*
 * Turns a string, any object, or a map built key by key into an Apache HttpEntity holding UTF-8
 * bytes. Objects and maps are first serialized with JSONUtils.toJsonString. Every path ends in
 * getEntityFromStr, which returns null for empty input or if building the entity throws.
 */
package com.quavivik.account.api

import android.text.TextUtils
import com.quavivik.common.util.JSONUtils
import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity

/**
 * Httpentity 获取工具类
 *
 */
object HttpEntityUtils {

    /**
     * 获取HttpEntity
     * @param body body
     * *
     * @return Httpentity
     */
    fun getEntityFromStr(body: String): HttpEntity? {
        // Empty input gives null rather than an entity with zero bytes.
        if (TextUtils.isEmpty(body)) {
            return null
        } else {
            val entity: HttpEntity?
            try {
                entity = ByteArrayEntity(body.toByteArray(charset = Charsets.UTF_8))
                return entity
            } catch (e: Exception) {
                return null
            }

        }
    }

    /**
     * 获取HttpEntity
     * @param any any
     * *
     * @return HttpEntity
     */
    fun getEntityFromClass(any: Any): HttpEntity? {
        val json: String = JSONUtils.toJsonString(any)
        return getEntityFromStr(json)
    }

    /**
     * 动态生成HttpEntity
     *
     * 如：
     *
     * KHttpEntity().addItem("userName","exampleUser").addItem("password","123456").createBody()
     *
     * 会生成如下格式：
     *
     * {"userName":"exampleUser","password":"123456"}
     *
     */
    class KHttpEntity {
        private val bodyMap: HashMap<String, Any?>

        init {
            bodyMap = HashMap<String, Any?>()
        }

        /**
         * Returns this so calls can chain. A repeated key overwrites the earlier value.
         */
        fun addItem(key: String, value: Any?): KHttpEntity {
            bodyMap.put(key, value)
            return this
        }

        fun createBody(): HttpEntity? {
            // bodyMap is a HashMap and keeps no insertion order, so the JSON fields need not
            // follow the order of the addItem calls.
            val body = JSONUtils.toJsonString(bodyMap)
            return HttpEntityUtils.getEntityFromStr(body)
        }
    }

}
