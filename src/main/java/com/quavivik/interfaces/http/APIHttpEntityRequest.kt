/*
 * Holds an APIRequest that also carries an optional Apache HttpEntity body and a content type,
 * which defaults to the JSON constant; both can be replaced after construction.
 */
package com.quavivik.interfaces.http

import org.apache.http.HttpEntity

open class APIHttpEntityRequest constructor(
    url: String,
    path: String,
    httpEntity: HttpEntity? = null,
    // 最好是传入其中一个常量
    contentType: String = CONTENT_TYPE_JSON
) : APIRequest(url, path) {

    /**
     * The empty value is overwritten in init with the constructor argument before any getter can
     * run.
     */
    private var _contentType: String = ""
    private var _httpEntity: HttpEntity? = httpEntity

    init {
        _contentType = contentType
    }

    /**
     * Returns this so calls can be chained; null is accepted and stored as is.
     */
    fun setHttpEntity(httpEntity: HttpEntity?): APIHttpEntityRequest {
        _httpEntity = httpEntity
        return this
    }

    fun getHttpEntity(): HttpEntity? {
        return _httpEntity
    }

    fun setContentType(contentType: String) {
        _contentType = contentType
    }

    fun getContentType(): String {
        return _contentType
    }

    companion object {
        @JvmField
        val CONTENT_TYPE_JSON = "application/json"
        @JvmField
        val CONTENT_TYPE_MULTIPART = "multipart/form-data"
    }

}
