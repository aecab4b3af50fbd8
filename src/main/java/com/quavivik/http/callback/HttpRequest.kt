package com.quavivik.http.callback

import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.request.AbsRequestData

/**
 * <p>
 * HTTP请求封装接口, 实现此接口,达到替换HTTP 请求库的目的. 接口中规范了需要实现的方法.
 * <p/>
 */
interface HttpRequest {

    /**
     * 执行一个请求
     *
     * @param request  请求对象, 此对象封装了请求地址等 Http 请求的必要信息.
     * @param dataClass 回调业务数据对象的Class类型.
     * @param callback 接收请求结果回调, 可为空.
     * @param tag      请求标示符, 设置此参数可以取消某一类请求. 注意: 在取消请注意外部状态重置.
     */
    fun <D : AbsRequestData> execute(
        request: APIRequest,
        dataClass: Class<D>,
        callback: ApiCallback<D>? =null,
        tag: Any? = null,
        options: HttpConnectOptions = HttpConnectOptions.Builder().build()
    )

    /**
     * 取消请求
     *
     * @param tag 请求的标记
     */
    fun cancelRequests(tag: Any?)

}
