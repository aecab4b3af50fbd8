/*
 * Defers a password change: run() sends the token and the old and new passwords, with the
 * callback, to AccountAPI.changePassword at AccountAPI.normalURL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：修改密码
 */
internal class ChangePasswordRunnable(
    private val token: String,
    private val oldPassword: String,
    private val newPassword: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.changePassword(AccountAPI.normalURL, token, oldPassword, newPassword, callback)
    }
}
