/*
 * Defers a token refresh: run() sends only the refresh token and the callback to
 * AccountAPI.refreshToken.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：刷新token
 */
internal class RefreshTokenRunnable(
    private val refreshToken: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.refreshToken(AccountAPI.normalURL, refreshToken, callback)
    }
}
