/*
 * Adapts RestVolley's string callback to the app's IAPICallback by sending each lifecycle event
 * either into the linked result-processor chain held by RestVolleyImpl or, when no processor is
 * installed, straight to the caller's callback. Before a processor is notified,
 * setInfoForResultProcessors stamps this request onto every processor and sets the chain's tail to
 * this callback. The chain is shared by all requests, so this has to happen right before each
 * dispatch. onSuccess and onFail first store an APIResponse on the request so processors can read
 * the status, headers and timing.
 */
package com.quavivik.http.restvolley

import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.APIResponse
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.RestVolleyRequest

internal class ProxyCallback(private val restVolleyImpl: RestVolleyImpl, private val callback: IAPICallback?, private val request: APIRequest) : RestVolleyCallback<String>() {

    /**
     * The parent hook runs first, and only then does the event go to the processor chain or the
     * caller.
     */
    override fun onStart(restVolleyRequest: RestVolleyRequest<*>?) {
        super.onStart(restVolleyRequest)
        val processor = restVolleyImpl.mResultProcessor
        processor?.let {
            restVolleyImpl.setInfoForResultProcessors(request, callback)
            it.onRequestStart()
        } ?: let {
            callback?.let {
                it.onRequestStart()
                return
            }
        }
    }

    override fun onSuccess(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {

        // The full response is stored on the request before any processor runs, because processors
        // receive only the status and body as arguments.
        request.callback = APIResponse<String>(statusCode, headers, responseString, notModified, networkTimeMs, message)

        val processor = restVolleyImpl.mResultProcessor
        restVolleyImpl.setInfoForResultProcessors(request, callback)
        processor?.let {
            restVolleyImpl.setInfoForResultProcessors(request, callback)
            it.onRequestSuccess(statusCode, responseString)
        } ?: let {
            callback?.let {
                it.onRequestSuccess(statusCode, responseString)
                return
            }
        }
    }

    override fun onFail(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {

        // Failures get the same APIResponse snapshot; the third argument to onRequestFail is
        // always null here.
        request.callback = APIResponse<String>(statusCode, headers, responseString, notModified, networkTimeMs, message)

        val processor = restVolleyImpl.mResultProcessor
        restVolleyImpl.setInfoForResultProcessors(request, callback)
        processor?.let {
            restVolleyImpl.setInfoForResultProcessors(request, callback)
            it.onRequestFail(statusCode, responseString, null)
        } ?: let {
            callback?.let {
                it.onRequestFail(statusCode, responseString, null)
                return
            }
        }
    }

    /**
     * The end-of-request event follows the same route as the others: through the chain when one
     * exists, otherwise directly to the caller.
     */
    override fun onFinished(restVolleyRequest: RestVolleyRequest<*>?) {
        super.onFinished(restVolleyRequest)
        val processor = restVolleyImpl.mResultProcessor
        processor?.let {
            restVolleyImpl.setInfoForResultProcessors(request, callback)
            it.onRequestFinish()
        } ?: let {
            callback?.let {
                it.onRequestFinish()
                return
            }
        }
    }
}
