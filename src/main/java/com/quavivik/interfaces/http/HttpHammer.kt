/*
 * Sends every call on to the one IHttpRequest set through inject, so callers share a single entry
 * point while the underlying transport can be swapped. inject must run before any other method,
 * because the lateinit field throws on first access otherwise.
 */
package com.quavivik.interfaces.http

import java.net.CookieManager

/**
 * Forwards every request to the injected [IHttpRequest] implementation.
 */
object HttpHammer : IHttpRequest {

    private lateinit var mHttpRequest: IHttpRequest

    fun inject(httpRequest: IHttpRequest) {
        // A later inject replaces the earlier implementation for all following calls.
        this.mHttpRequest = httpRequest
    }

    override fun execute(
        apiRequest: APIRequest,
        callback: IAPICallback,
        tag: Any?,
        httpConnectOptions: HttpConnectOptions
    ) {
        mHttpRequest.execute(apiRequest, callback, tag, httpConnectOptions)
    }

    override fun cancelRequests(tag: Any?) {
        mHttpRequest.cancelRequests(tag)
    }

    override fun getCookieManager(): CookieManager? {
        return mHttpRequest.getCookieManager()
    }

    override fun addProcessor(processor: IAPICallback) {
        mHttpRequest.addProcessor(processor)
    }

    override fun removeProcessor(processor: IAPICallback) {
        mHttpRequest.removeProcessor(processor)
    }

}
