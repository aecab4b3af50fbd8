package com.quavivik.http.callback

import com.quavivik.interfaces.http.request.AbsRequestData

/**
 * @category 接口状态码监听分发
 */
interface ApiStatusMonitor<Data : AbsRequestData> {

    /**
     * Success is zero and client-side failures are negative; onStatusChanged may also receive
     * other status codes.
     */
    companion object {
        /**
         * 返回成功
         */
        const val CODE_SUCCESS = 0
        /**
         * 连接失败 - 网络连接失败
         */
        const val CONNECT_FAILED = -1
        /**
         * 没有可用的网络连接 - 网络连接无效
         */
        const val NO_CONNECTED_NET = -2
        /**
         * 未知异常
         */
        const val UNKOWN_ERROR = -3
    }

    /**
     * @param status 响应状态码, 注意: 可支持其他状态码
     * @return 回调是否已处理. 对于已处理的状态, 外部回调失败接口不会再触发.
     */
    fun onStatusChanged(dataRequest: Data, status: Int): Boolean
}
