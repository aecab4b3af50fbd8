/*
 * Captures the account-binding inputs and calls AccountAPI.bindQuavivik only when run() is
 * executed.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：绑定账号
 */
internal class BindQuavivikRunnable(
    private val thirdPlatform: Int,
    private val openId: String,
    private val userName: String,
    private val rawPassword: String,
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    /**
     * The fixed AccountAPI.normalURL goes first, then the stored values in constructor order, with
     * the callback last.
     */
    override fun run() {
        AccountAPI.bindQuavivik(
            AccountAPI.normalURL, thirdPlatform, openId, userName, rawPassword, token, callback
        )
    }
}
