package com.quavivik.http.callback

import com.quavivik.interfaces.http.request.AbsRequestData

/**
 * <p>
 * HTTP 请求回调抽象, 用于接收 {@link HttpRequest#execute(APIRequest, Class, ApiCallback, Object, HttpConnectOptions)} 的回调结果.
 * <p>
 */
abstract class ApiCallback<Data : AbsRequestData> {

    /**
     * 后台状态监听
     */
    var apiStatusMonitor: ApiStatusMonitor<in Data>? = null

    /**
     * 请求发起.
     */
    open fun onRequestStart() {}

    /**
     * 请求结束.
     */
    open fun onRequestFinish() {}

    /**
     * 请求成功回调
     * @param data
     * @param httpStatus 状态判断 - 扩展
     */
    open fun onRequestSuccess(data: Data, httpStatus: Int) {}

    /**
     * 结果是否表示令牌失效；按接口约定由子类判断（如账号接口的 50000）。
     */
    protected open fun isTokenInValid(data: Data, httpStatus: Int): Boolean = false

    /**
     * @param fromCache 数据来源是否为缓存 - 扩展
     */
    open fun onRequestSuccess(data: Data, httpStatus: Int, fromCache: Boolean) {
        // Drops fromCache and forwards to the two-argument overload, so a subclass that overrides
        // only onRequestSuccess(data, httpStatus) also gets cached results.
        onRequestSuccess(data, httpStatus)
    }

    /**
     * 请求失败
     * @param data : 请求本身
     * @param status        回调状态码, 区分不同的错误.
     *            <table border="1" cellspacing="1" cellpadding="0" width="100%">
     *                <caption>自定义的状态码</caption>
     *                <tr>
     *                    <td>
     *                        <div align="left">
     *                            <small> -1</small>
     *                        </div>
     *                    </td>
     *                    <td>
     *                        <small>连接失败</small>
     *                    </td>
     *                </tr>
     *                <tr>
     *                    <td>
     *
     *                        <div align="left">
     *                            <small> -2</small>
     *                        </div>
     *                    </td>
     *                    <td>
     *                        <small>没有可用的网络连接</small>
     *                    </td>
     *                </tr>
     *                <tr>
     *                    <td>
     *                        <div align="left">
     *                            <small>-3</small>
     *                        </div>
     *                    </td>
     *                    <td>
     *                        <small> 未知异常</small>
     *                    </td>
     *                </tr>
     *            </table>
     * @return boolean: 是否在内部处理了错误, 若返回为 true , 则外围不重复处理此错误.
     */
    open fun onRequestFail(data: Data, status: Int): Boolean {
        // Stays false when no monitor is set, so the caller handles the failure itself.
        var isHandleError = false

        // 处理事件
        return if (apiStatusMonitor != null && data is AbsRequestData) {
            // The monitor's answer is returned unchanged; true tells the caller not to handle this
            // failure again.
            isHandleError = apiStatusMonitor!!.onStatusChanged(data, status)
            isHandleError
        } else {
            isHandleError
        }
    }

}
