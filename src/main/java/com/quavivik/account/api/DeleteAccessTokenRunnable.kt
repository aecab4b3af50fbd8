/*
 * Defers deleting an access token: run() forwards the account, the raw password and that token to
 * AccountAPI.deleteAccessToken with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：删除token
 */
internal class DeleteAccessTokenRunnable(
    private val account: String,
    private val rawPassword: String,
    private val accessToken: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.deleteAccessToken(AccountAPI.normalURL, account, rawPassword, accessToken, callback)
    }
}
