/*
 * Defers fetching the third-party platform list: run() passes the token and the callback to
 * AccountAPI.getThirdParties.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：获取第三方平台列表
 */
internal class GetThirdPartiesRunnable(
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.getThirdParties(AccountAPI.normalURL, token, callback)
    }
}
