/*
 * A singleton facade that forwards HTTP execution, cancellation, response caching, a pre-request
 * hook and URL lookup to collaborators given to inject. The optional collaborators start as null,
 * so until they are injected their calls do nothing and lookups return null.
 */
package com.quavivik.interfaces.http.request

import com.quavivik.http.callback.ApiCallback
import com.quavivik.http.callback.ApiUrlSource
import com.quavivik.http.callback.HttpRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IHttpRequest

/**
 * 网络请求统一管理类
 */
object ApiRequestManager : ApiUrlSource, HttpRequest, IApiCache, RequestLifeProcessor {

    /**
     * Holds the request engine; execute and cancelRequests throw an uninitialized-property error
     * until inject assigns it.
     */
    private lateinit var hjHttpRequest: HttpRequest

    /**
     * The object itself, for Java callers.
     */
    @JvmField
    val instance: ApiRequestManager = this

    private var apiCache: IApiCache? = null

    private var lifeProcessor: RequestLifeProcessor? = null

    private var apiUrl: ApiUrlSource? = null

    @JvmOverloads
    fun inject(httpRequest: IHttpRequest, hjHttpRequest: HttpRequest, lifeProcessor: RequestLifeProcessor? = null,
               apiCache: IApiCache? = null, apiUrl: ApiUrlSource? = null) {
        // The IHttpRequest goes to HttpHammer and is not kept in this object.
        HttpHammer.inject(httpRequest)
        this.hjHttpRequest = hjHttpRequest
        // Null arguments overwrite earlier collaborators, so a second inject that uses the
        // defaults removes them.
        this.apiCache = apiCache
        this.lifeProcessor = lifeProcessor
        this.apiUrl = apiUrl
    }

    override fun <D : AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: ApiCallback<D>?, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        return hjHttpRequest.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions)
    }

    override fun beforeRequest(apiRequest: APIRequest) {
        lifeProcessor?.beforeRequest(apiRequest)
    }

    /**
     * Runs the injected pre-request hook, if any; with no lifeProcessor it does nothing.
     */
    fun prepareRequest(apiRequest: APIRequest) {
        beforeRequest(apiRequest)
    }

    override fun clearApiCache() {
        apiCache?.clearApiCache()
    }

    override fun saveApiCache(request: APIGetRequest?, contentString: String?) {
        apiCache?.saveApiCache(request, contentString)
    }

    override fun getApiCache(request: APIGetRequest?): String? {
        return apiCache?.getApiCache(request)
    }

    override fun getCachePath(): String? {
        return apiCache?.getCachePath()
    }

    override fun getCacheSize(): Long {
        // Gives 0 when no cache is injected, since the result is non-null.
        return apiCache?.getCacheSize() ?: 0L
    }

    override fun getApiUrl(type: String): String? {
        return apiUrl?.getApiUrl(type)
    }

    override fun cancelRequests(tag: Any?) {
        hjHttpRequest.cancelRequests(tag)
    }

}
