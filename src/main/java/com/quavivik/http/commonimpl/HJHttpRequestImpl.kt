/*
 * Turns an APIRequest into typed AbsRequestData callbacks. execute prepares the request and may
 * answer first from the local API cache. Then, unless the policy is cache-only, it hands the
 * request to HttpHammer through an IAPICallback adapter. Cached text and network text both pass
 * through processRequestSuccessEvent, which parses the JSON, treats a nonzero code as failure and
 * writes fresh network bodies back to the cache. Transport failures and parse errors reach the
 * caller as blank instances built by reflection.
 */
package com.quavivik.http.commonimpl

import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonSyntaxException
import com.quavivik.common.util.LogUtil
import com.quavivik.common.util.NetworkUtils
import com.quavivik.common.util.SerializationUtils
import com.quavivik.framework.app.AppManager
import com.quavivik.hsinterface.http.APICallback
import com.quavivik.http.callback.HttpRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.HttpHammer
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.request.AbsRequestData
import com.quavivik.interfaces.http.request.ApiRequestManager
import com.quavivik.interfaces.http.request.CacheRequest
import java.net.HttpURLConnection

class HJHttpRequestImpl : HttpRequest {

    val TAG = "HJHttpRequestImpl"


    override fun <D : AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: APICallback<D>?, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        // Runs before both the cache read and the network call, so both paths use the same
        // prepared request.
        ApiRequestManager.prepareRequest(apiRequest)
        // Every policy except NET_ONLY reads the cache first. A policy that is neither NET_ONLY
        // nor CACHE_ONLY can therefore produce two successes: one with fromCache true, then one
        // from the network.
        if (apiRequest is CacheRequest && apiRequest.cachePolicy != CacheRequest.CachePolicy.NET_ONLY) {
            /** 首次读取本地缓存并返回 */
            val apiCache = ApiRequestManager.getApiCache(apiRequest as APIGetRequest)
            // A null or empty cache entry is skipped silently; under CACHE_ONLY this means no
            // callback is made at all.
            if (!TextUtils.isEmpty(apiCache)) {
                // Cached text is reported as HTTP 200 and flagged fromCache, which also keeps it
                // from being saved again.
                processRequestSuccessEvent(apiRequest, HttpURLConnection.HTTP_OK, apiCache!!, responseDataType, callback, true)
            }
        }

        /** 立即执行网络请求，将HTTP请求的回调转为接口回调 */
        if (!(apiRequest is CacheRequest && apiRequest.cachePolicy == CacheRequest.CachePolicy.CACHE_ONLY)) {
            executeNetRequest(apiRequest, responseDataType, callback, tag, httpConnectOptions)
        }
    }


    /**
     * 执行网络请求。并将HTTP请求返回的数据转换为实体返回到用户代码中
     * @param apiRequest 继承自APIRequest的网络请求类型
     * @param responseDataType 自定义实体类型。该类型必须继承自 [AbsRequestData]
     * @param callback 回调
     * @param tag 网络请求TAG，用于加载过程中取消网络请求使用
     * @param connectOptions 设置网络连接超时时长等
     */
    private fun <D : AbsRequestData> executeNetRequest(apiRequest: APIRequest, responseDataType: Class<D>, callback: APICallback<D>?, tag: Any?, connectOptions: HttpConnectOptions?) {

        val ioCallback = object : IAPICallback {
            override fun onRequestStart() {
                if (callback != null) callback.onRequestStart()
            }

            override fun onRequestFinish() {
                if (callback != null) callback.onRequestFinish()
            }

            override fun onRequestSuccess(httpStatus: Int, response: String?) {
                // Logs at most the first 5000 characters of the body; a 12000-character response
                // logs only characters 0 to 4999.
                log("url = " + apiRequest.url + " ,params = " + apiRequest.requestParams + " , headers = " + apiRequest.headers + " " + "\n" + " onRequestSuccess response = " + response?.subSequence(0, Math.min(5000, response.length)))
                processRequestSuccessEvent(apiRequest, httpStatus, response, responseDataType, callback, false)
            }

            override fun onRequestFail(httpStatus: Int, response: String?, exception: Throwable?) {
                log("url = " + apiRequest.url + " ,params = " + apiRequest.requestParams + " , headers = " + apiRequest.headers + " \n onFailure response = " + response)
                processRequestFailEvent(httpStatus, response, exception, responseDataType, callback)
            }
        }

        // Offline requests never reach HttpHammer. Start, then a failure with -3 as both the
        // result code and the status, then finish are all called synchronously on the caller's
        // thread.
        if (!NetworkUtils.isNetworkConnected(AppManager.getInstance().context)) {
            // 无网络时直接以错误码-3回调失败
            if (callback != null) callback.onRequestStart()

            val nullResult = createNullResult<D>(responseDataType)
            nullResult.code = -3
            if (callback != null) callback.onRequestFail(nullResult, -3)
            if (callback != null) callback.onRequestFinish()
        } else {
            var connectOptionsNonNull = connectOptions
            if (connectOptionsNonNull == null) connectOptionsNonNull = HttpConnectOptions.createSimple()
            HttpHammer.execute(apiRequest, ioCallback, tag, connectOptionsNonNull)
        }
    }

    /**
     * The result argument is ignored, so the caller always gets a fresh blank instance together
     * with the HTTP status.
     */
    private fun <D : AbsRequestData> callbackErrorData(result: D?, responseDataType: Class<D>, callback: APICallback<D>?, httpStatus: Int) {
        val nullResult = createNullResult(responseDataType)
        if (callback != null) callback.onRequestFail(nullResult, httpStatus)
    }


    /**
     * 处理服务器正常返回结果时的事件
     * @param response 服务器返回的数据。
     */
    private fun <D : AbsRequestData> processRequestSuccessEvent(apiRequest: APIRequest, httpStatus: Int, response: String?, responseDataType: Class<D>, callback: APICallback<D>?, fromCache: Boolean = false) {
        var result: D?
        if (response == null || response.length == 0) {
            Log.e(TAG, "返回内容为空")
            callbackErrorData(null, responseDataType, callback, httpStatus);
            return
        }

        try {
            result = SerializationUtils.fromJson(response, responseDataType)
        } catch (e: JsonSyntaxException) {

            callbackErrorData(null, responseDataType, callback, httpStatus);
            return
        }

        if (result == null) {
            Log.e(TAG, "数据解析出错")
            callbackErrorData(null, responseDataType, callback, httpStatus);
            return
        }

        // A parsed body whose code is not 0 goes to onRequestFail with its fields intact and is
        // never cached.
        if (result is AbsRequestData) {
            if (result.getCode() != 0) {
                if (callback != null) callback.onRequestFail(result, httpStatus)
                return
            }
        }

        if (callback != null) callback.onRequestSuccess(result, httpStatus, fromCache)
        if (fromCache) log("from api cache ... ")
        // Only network successes of CacheRequests are saved, as raw text on a new thread, after
        // the success callback has returned.
        if (!fromCache && apiRequest is CacheRequest) {
            Thread(Runnable { ApiRequestManager.saveApiCache(apiRequest as APIGetRequest, response) }).start()
        }
    }

    /**
     * 处理服务器异常返回结果时的事件
     */
    private fun <D : AbsRequestData> processRequestFailEvent(httpStatus: Int, response: String?, exception: Throwable?, responseDataType: Class<D>, callback: APICallback<D>?) {
        var result: D?

        result = createNullResult(responseDataType)

        // Status 0 is reported as -2, which keeps it distinct from the offline code -3; any other
        // status passes through unchanged.
        if (callback != null) callback.onRequestFail(result, if (httpStatus == 0) -2 else httpStatus)
    }

    /**
     * Instantiates the type through its no-argument constructor; if that throws, the stack trace
     * is printed and null goes back through the unchecked cast.
     */
    private fun <D : AbsRequestData> createNullResult(responseDataType: Class<D>): D {
        var result: D?
        try {
            result = responseDataType.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        return result as D
    }


    /**
     * Cancels by the same tag that was passed to execute.
     */
    override fun cancelRequests(tag: Any?) {
        HttpHammer.cancelRequests(tag)
    }

    private fun log(msg: String) {
        LogUtil.debug(TAG, msg)
    }

}
