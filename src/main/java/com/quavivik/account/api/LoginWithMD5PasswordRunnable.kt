/*
 * Defers a login that passes md5Password as given and no SMS code: run() calls
 * AccountAPI.loginWithMD5Password with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：登录
 */
internal class LoginWithMD5PasswordRunnable(
    private val account: String,
    private val md5Password: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.loginWithMD5Password(AccountAPI.normalURL, account, md5Password, callback)
    }
}
