/*
 * Defers a mobile-number check: run() passes the mobile number and the token to
 * AccountAPI.checkMobileValid along with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：校验手机号
 */
internal class CheckMobileValidRunnable(
    private val mobile: String,
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.checkMobileValid(AccountAPI.normalURL, mobile, token, callback)
    }
}
