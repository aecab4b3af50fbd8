/*
 * Implements IHttpRequest on top of RestVolley. execute maps each APIRequest subtype to a matching
 * RestVolley builder, applies the URL, timeouts, retry policy, tags, headers and params, and runs
 * the request through a ProxyCallback. The class also keeps a singly linked chain of
 * ABLinkedResultProcessor objects starting at mResultProcessor; addProcessor appends to it and
 * removeProcessor unlinks from it. When a request dispatches, the last processor's next is pointed
 * at that request's callback, so the tail and each processor's request field reflect whichever
 * request dispatched most recently. Cancelling and cookie access use RestVolley's shared queue and
 * its "webapi" engine for the app context.
 */
package com.quavivik.http.restvolley

import com.android.volley.DefaultRetryPolicy
import com.quavivik.framework.app.AppManager
import com.quavivik.interfaces.http.ABLinkedResultProcessor
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIHeadRequest
import com.quavivik.interfaces.http.APIHttpEntityRequest
import com.quavivik.interfaces.http.APIOptionsRequest
import com.quavivik.interfaces.http.APIPatchRequest
import com.quavivik.interfaces.http.APIPostBodyRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.APITraceRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.IHttpRequest
import com.quavivik.restvolley.RestVolley
import com.quavivik.restvolley.webapi.request.DeleteRequest
import com.quavivik.restvolley.webapi.request.GetRequest
import com.quavivik.restvolley.webapi.request.HeadRequest
import com.quavivik.restvolley.webapi.request.OptionsRequest
import com.quavivik.restvolley.webapi.request.PatchRequest
import com.quavivik.restvolley.webapi.request.PostRequest
import com.quavivik.restvolley.webapi.request.PutRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequest
import com.quavivik.restvolley.webapi.request.TraceRequest
import com.quavivik.restvolley.webapi.request.UploadRequest

import java.io.File
import java.io.InputStream
import java.net.CookieManager

internal class RestVolleyImpl : IHttpRequest {

    /**
     * Head of the processor chain; while it is null, ProxyCallback calls the caller's callback
     * directly.
     */
    internal var mResultProcessor: ABLinkedResultProcessor? = null

    /**
     * Message for the error that addProcessor and removeProcessor throw when given a processor of
     * any other type.
     */
    private val UNSUPPORTED_STRING = "目前的实现只支持 ABLinkedResultProcessor，如需支持更多的 Processor 请完善该实现库或者使用其他实现库"

    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        val themisCallback = ProxyCallback(this, callback, apiRequest)
        val context = AppManager.getInstance().context

        // Any APIRequest subtype not listed falls back to a GET builder. APIHttpEntityRequest
        // sends its HTTP entity as the POST body rather than a body field.
        val requestBuilder = when (apiRequest) {
            is APIGetRequest -> GetRequest(context)
            is APIDeleteRequest -> DeleteRequest(context, true).body(apiRequest.body)
            is APIPutRequest -> PutRequest(context).body(apiRequest.body)
            is APIHeadRequest -> HeadRequest(context)
            is APIPatchRequest -> PatchRequest(context).body(apiRequest.body)
            is APIPostRequest -> PostRequest(context).body(apiRequest.body)
            is APIPostBodyRequest -> PostRequest(context).body(apiRequest.body)
            is APIHttpEntityRequest -> PostRequest(context).body(apiRequest.getHttpEntity())
            is APIOptionsRequest -> OptionsRequest(context)
            is APITraceRequest -> TraceRequest(context)
            else -> GetRequest(context)
        }

        // With Volley's DefaultRetryPolicy and a multiplier of 1.0, each retry adds the current
        // timeout to itself. A connectTimeout of 10000 ms with retryCount 2 therefore allows
        // attempts with 10000, 20000 and 40000 ms timeouts.
        requestBuilder.url(apiRequest.url)
                .tag(tag)
                .connectTimeout(httpConnectOptions.connectTimeout.toLong())
                .readTimeout(httpConnectOptions.readTimeout)
                .writeTimeout(httpConnectOptions.readTimeout)
                .retryPolicy(DefaultRetryPolicy(httpConnectOptions.connectTimeout, httpConnectOptions.retryCount, 1.0f))
                .requestTag(apiRequest.tag).headers(apiRequest.headers)

        addParams(requestBuilder, apiRequest.params)

        // APIPostBodyRequest always maps to PostRequest above, so this cast holds; a null body is
        // turned into an explicit empty body.
        if (apiRequest is APIPostBodyRequest && apiRequest.body == null) {
            (requestBuilder as PostRequest).emptyBody()
        }
        requestBuilder.execute(themisCallback)
    }

    /**
     * Each value goes to the addParam overload matching its runtime type. Files and streams are
     * added as file or stream parts only when the builder is an UploadRequest; otherwise they
     * become plain params. A null map adds nothing.
     */
    private fun addParams(requestBuilder: RestVolleyRequest<*>, requestParams: HashMap<String, Any>?) {
        requestParams?.let {
            for ((key, value) in it) {
                if (value is Int) {
                    requestBuilder.addParam(key, value)
                } else if (value is Long) {
                    requestBuilder.addParam(key, value)
                } else if(value is String) {
                    requestBuilder.addParam(key, value)
                } else if (value is File) {
                    if (requestBuilder is UploadRequest<*>) {
                        requestBuilder.addFile(key, value)
                    } else {
                        requestBuilder.addParam(key, value)
                    }
                } else if (value is InputStream) {
                    if (requestBuilder is UploadRequest<*>) {
                        requestBuilder.addStream(key, value)
                    } else {
                        requestBuilder.addParam(key, value)
                    }
                } else {
                    requestBuilder.addParam(key, value)
                }
            }
        }
    }

    override fun cancelRequests(tag: Any?) {
        // A null tag cancels nothing, so RestVolley.cancelAll is only ever reached with a real
        // tag.
        if (tag == null) return

        RestVolley.cancelAll(RestVolley.getRequestQueue(AppManager.getInstance().context), tag)
    }

    override fun getCookieManager(): CookieManager? {
        // Returns null when the "webapi" engine's cookie handler is not a java.net.CookieManager.
        return RestVolley.getRequestEngine(AppManager.getInstance().context, "webapi").httpClient.cookieHandler as? CookieManager
    }

    /**
     * ProxyCallback calls this right before notifying processors, so the chain carries this
     * request and ends in this callback.
     */
    internal fun setInfoForResultProcessors(request: APIRequest, callback: IAPICallback?) {
        setInfoForResultProcessor(mResultProcessor, request, callback)
    }

    // Hands the request to every processor of the chain and hangs the callback behind the last one.
    private fun setInfoForResultProcessor(processor: ABLinkedResultProcessor?, request: APIRequest, callback: IAPICallback?) {
        if (processor != null) {
            processor.request = request
            val nextProcessor = processor.next
            // The walk stops at the first next that is not a processor and overwrites it. For a
            // chain A→B, B.next becomes the callback, replacing whatever callback an earlier
            // request left there.
            when (nextProcessor) {
                is ABLinkedResultProcessor -> setInfoForResultProcessor(nextProcessor, request, callback)
                else -> processor.next = callback
            }
        }
    }


    /**
     * The first processor added becomes the head. Later ones are appended at the tail unless an
     * equal one is already linked, so re-adding never creates a loop. For example, with A→B,
     * adding B changes nothing, while adding C gives A→B→C.
     */
    override fun addProcessor(processor: IAPICallback) {
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }

        val realProcessor = mResultProcessor ?: run {
            mResultProcessor = processor
            return
        }

        if (!findProcessor(realProcessor, processor)) {
            getLastProcessor(realProcessor).next = processor
        }
    }

    /**
     * Walks the next links from processor and compares each node with == until a match or a
     * non-processor link is reached.
     */
    private fun findProcessor(processor: ABLinkedResultProcessor, current: ABLinkedResultProcessor): Boolean {
        if (processor == current) {
            return true
        }
        return when (val nextProcessor = processor.next) {
            is ABLinkedResultProcessor -> findProcessor(nextProcessor, current)
            else -> false
        }
    }

    /**
     * Follows next until the link is no longer an ABLinkedResultProcessor; that node is the tail.
     */
    private fun getLastProcessor(processor: ABLinkedResultProcessor): ABLinkedResultProcessor {
        return when (val nextProcessor = processor.next) {
            is ABLinkedResultProcessor -> getLastProcessor(nextProcessor)
            else -> processor
        }
    }

    override fun removeProcessor(processor: IAPICallback) {
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }

        val parentProcessor = mResultProcessor
        if (parentProcessor != null) {
            if (parentProcessor == processor) {
                // Removing the head promotes its next, but only if that next is a processor. If
                // the head's next is a callback, the chain becomes empty.
                mResultProcessor = parentProcessor.next as? ABLinkedResultProcessor
            } else {
                removeProcessor(parentProcessor, processor)
            }
        }
    }

    /**
     * The match is unlinked by pointing its predecessor at the match's own next; the removed node
     * keeps its next link. If no node matches, nothing changes.
     */
    private fun removeProcessor(processor: ABLinkedResultProcessor, current: ABLinkedResultProcessor) {
        val nextProcessor = processor.next
        when (nextProcessor) {
            is ABLinkedResultProcessor -> {
                if (nextProcessor == current) {
                    processor.next = nextProcessor.next
                } else {
                    removeProcessor(nextProcessor, current)
                }
            }
        }
    }
}
