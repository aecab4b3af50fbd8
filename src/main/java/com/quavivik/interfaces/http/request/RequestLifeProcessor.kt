/*
 * Single-method hook that ApiRequestManager invokes through beforeRequest and prepareRequest.
 */
package com.quavivik.interfaces.http.request

import com.quavivik.interfaces.http.APIRequest

interface RequestLifeProcessor {

    /**
     * 请求发起前的处理，可修改url，添加一些生命周期相关的事件
     */
    fun beforeRequest(apiRequest: APIRequest)
}
