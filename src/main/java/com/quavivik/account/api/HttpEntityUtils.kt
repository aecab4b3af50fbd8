/*
 * Turns an object, a JSON string or a chained key/value map into an Apache ByteArrayEntity request
 * body. An empty JSON string gives null instead of an entity, and so does any exception raised
 * while building one.
 */
package com.quavivik.account.api

import android.text.TextUtils
import com.quavivik.common.util.SerializationUtils
import org.apache.http.HttpEntity
import org.apache.http.entity.ByteArrayEntity
import java.util.HashMap

object HttpEntityUtils {
    fun getEntityFromClass(any: Any): HttpEntity? {
        return getEntityFromStr(SerializationUtils.toJson(any))
    }

    fun getEntityFromStr(body: String): HttpEntity? {
        return if (TextUtils.isEmpty(body)) null else try {
            // Kotlin's toByteArray with no argument encodes as UTF-8.
            ByteArrayEntity(body.toByteArray())
        } catch (e1: Exception) {
            null
        }
    }

    class KHttpEntity {

        private val bodyMap = HashMap<String, Any?>()

        fun addItem(key:String,value: Any?): KHttpEntity {
            // A repeated key overwrites the earlier value; returning this lets addItem calls chain
            // before createBody.
            bodyMap[key] = value
            return this
        }

        fun createBody(): HttpEntity? {
            val body = SerializationUtils.toJson(bodyMap)
            return HttpEntityUtils.getEntityFromStr(body)
        }
    }
}
