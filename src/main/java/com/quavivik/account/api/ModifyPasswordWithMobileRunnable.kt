/*
 * Defers the AccountAPI.modifyPasswordWithMobile call: run() sends validToken, token and the SMS
 * code, in that order, with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：修改密码
 */
internal class ModifyPasswordWithMobileRunnable(
    private val validToken: String,
    private val token: String,
    private val smsCode: String,
    private val callback: ApiCallback,
) : Runnable {
    override fun run() {
        AccountAPI.modifyPasswordWithMobile(AccountAPI.normalURL, validToken, token, smsCode, callback)
    }
}
