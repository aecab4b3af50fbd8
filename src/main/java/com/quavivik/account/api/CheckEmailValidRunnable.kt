/*
 * Defers an email check: run() passes the email and then the token to AccountAPI.checkEmailValid,
 * together with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：校验邮箱
 */
internal class CheckEmailValidRunnable(
    private val email: String,
    private val token: String,
    private val callback: ApiCallback,
) : Runnable {
    override fun run() {
        AccountAPI.checkEmailValid(AccountAPI.normalURL, email, token, callback)
    }
}
