/*
 * Defers a nickname change: run() passes the nickname before the access token to
 * AccountAPI.modifyNickName, with the callback.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：修改昵称
 */
internal class ModifyNickNameRunnable(
    private val nickName: String,
    private val accessToken: String,
    private val callback: ApiCallback
) : Runnable {
    override fun run() {
        AccountAPI.modifyNickName(AccountAPI.normalURL, nickName, accessToken, callback)
    }
}
