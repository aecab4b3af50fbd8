/*
 * Defers fetching the list of bound third parties: run() passes the token to
 * AccountAPI.requestBoundThirdParts with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：获取已经绑定的第三方平台列表
 */
internal class RequestBoundThirdPartsRunnable(
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.requestBoundThirdParts(AccountAPI.normalURL, token, callback)
    }
}
