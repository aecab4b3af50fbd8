/*
 * Defers updating the username and email: run() calls AccountAPI.modifyUserInfo with the token
 * placed after userName and email.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：修改用户信息
 */
internal class ModifyUserInfoRunnable(
    private val userName: String,
    private val email: String,
    private val token: String,
    private val callback: ApiCallback,
) : Runnable {
    override fun run() {
        AccountAPI.modifyUserInfo(AccountAPI.normalURL, userName, email, token, callback)
    }
}
