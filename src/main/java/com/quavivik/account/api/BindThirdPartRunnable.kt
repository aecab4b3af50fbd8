/*
 * Defers binding a third-party identity: run() forwards the platform, openId, third-party access
 * token and token to AccountAPI.bindThirdPart.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：绑定第三方
 */
internal class BindThirdPartRunnable(
    private val thirdPlatform: Int,
    private val openId: String,
    private val thirdAccessToken: String,
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.bindThirdPart(
            AccountAPI.normalURL, thirdPlatform, openId, thirdAccessToken, token, callback
        )
    }
}
