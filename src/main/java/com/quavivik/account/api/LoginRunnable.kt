/*
 * Defers a login: run() sends the account, the raw password and the SMS code to AccountAPI.login
 * with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：登录
 */
internal class LoginRunnable(
    private val account: String,
    private val rawPassword: String,
    private val smsCode: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.login(AccountAPI.normalURL, account, rawPassword, smsCode, callback)
    }
}
