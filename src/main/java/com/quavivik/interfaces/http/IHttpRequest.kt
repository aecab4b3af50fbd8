/*
 * Contract for an HTTP transport that runs API requests with a callback, cancels them by tag and
 * manages callback processors.
 */
package com.quavivik.interfaces.http

import java.net.CookieManager

interface IHttpRequest {

    /**
     * Returns null by default, so implementations without cookie handling need not override it.
     */
    fun getCookieManager(): CookieManager? {
        return null
    }

    fun execute(
        apiRequest: APIRequest, callback: IAPICallback, tag: Any? = null,
        httpConnectOptions: HttpConnectOptions = HttpConnectOptions.createSimple()
    )

    fun addProcessor(processor: IAPICallback)

    fun cancelRequests(tag: Any?)

    fun removeProcessor(processor: IAPICallback)
}
