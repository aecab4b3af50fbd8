/*
 * Defers asking whether the username may be changed: run() sends only the token and the callback
 * to AccountAPI.checkModifyUserNameEnable.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：是否可以修改用户名
 */
internal class CheckModifyUserNameEnableRunnable(
    private val token: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.checkModifyUserNameEnable(AccountAPI.normalURL, token, callback)
    }
}
