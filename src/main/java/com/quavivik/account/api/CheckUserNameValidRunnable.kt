/*
 * Defers a username availability check: run() sends just the username, with no token, to
 * AccountAPI.checkUserNameValid.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：校验用户名是否可用
 */
internal class CheckUserNameValidRunnable(
    private val userName: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.checkUserNameValid(AccountAPI.normalURL, userName, callback)
    }
}
