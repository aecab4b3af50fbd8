/*
 * Defers the cookie request: run() passes the access token and the callback to
 * AccountAPI.requestClubAuthCookie at AccountAPI.normalURL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：获取用户在论坛的 auth cookie
 */
internal class RequestClubAuthCookieRunnable(
    private val accessToken: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.requestClubAuthCookie(AccountAPI.normalURL, accessToken, callback)
    }
}
