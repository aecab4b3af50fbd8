/*
 * Holds the token, mobile number and SMS code until run(), which hands them with the callback to
 * AccountAPI.bindMobile against AccountAPI.normalURL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：绑定手机号
 */
internal class BindMobileRunnable(
    private val token: String,
    private val mobile: String,
    private val smsCode: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.bindMobile(AccountAPI.normalURL, token, mobile, smsCode, callback)
    }
}
