/*
 * Defers registration: run() forwards the userName, raw password, email, mobile number and SMS
 * code to AccountAPI.register, followed by the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：注册
 */
internal class RegisterRunnable(
    private val userName: String,
    private val rawPassword: String,
    private val email: String,
    private val mobile: String,
    private val smsCode: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.register(AccountAPI.normalURL, userName, rawPassword, email, mobile, smsCode, callback)
    }
}
