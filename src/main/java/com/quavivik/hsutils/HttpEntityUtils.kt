package com.quavivik.hsutils

import android.text.TextUtils
import com.quavivik.common.util.SerializationUtils
import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity
import java.util.HashMap

/**
 * Http #entity # 工具类
 */
object KHttpEntityUtils {
    /**
     * 根据json string 或者简单的string 构造entity 包裹 (utf-8)
     * @param body String string 原始字符串 或者 序列化后的Json string
     */
    fun getEntityFromStr(body: String): HttpEntity? {
        // Empty text yields no entity at all, and an encoding failure also yields null, so callers
        // must handle null.
        return when {
            TextUtils.isEmpty(body) -> null
            else -> try {
                // The body is always sent as UTF-8 bytes, whatever the platform default charset
                // is.
                val byteBuffer = body.toByteArray(Charsets.UTF_8)
                ByteArrayEntity(byteBuffer)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 根据class 返回实体
     * @param any Any 需要转换为entity 的class 对象实例
     * @return HttpEntity? 转换好的实体
     */
    fun getEntityFromClass(any: Any): HttpEntity? {
        // Whatever SerializationUtils serializes the object to is then subject to the same empty and null
        // rules.
        return getEntityFromStr(SerializationUtils.toJsonOrEmpty(any))
    }


    /**
     * 借助于HashMap 构造键值 转换成HttpEntity
     */
    class KHttpEntity {
        private val bodyMap = HashMap<String, Any>()

        /**
         * Adding an existing key replaces its earlier value. Returns this so calls can be chained.
         */
        fun addItem(key: String, value: Any): KHttpEntity {
            bodyMap.put(key, value)
            return this
        }

        fun createBody(): HttpEntity? {
            return getEntityFromStr(SerializationUtils.toJsonOrEmpty(bodyMap))
        }
    }
}
