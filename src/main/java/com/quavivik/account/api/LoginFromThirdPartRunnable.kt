/*
 * Defers a third-party login until run() and keeps the nine values given to the constructor.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * 功能：第三方登录
 */
internal class LoginFromThirdPartRunnable(
    private val openId: String,
    private val accessToken: String,
    private val refreshToken: String,
    private val expireIn: Int,
    private val authType: Int,
    private val thirdParty: Int,
    private val userName: String,
    private val isRegisterWithThirdPart: Int,
    private val callback: ApiCallback
) : Runnable {
    /**
     * Forwards the values after AccountAPI.normalURL in exactly constructor order, with the
     * callback last. Several of them are adjacent Ints or Strings, so swapping any such pair would
     * still compile.
     */
    override fun run() {
        AccountAPI.loginFromThirdPart(
            AccountAPI.normalURL,
            openId,
            accessToken,
            refreshToken,
            expireIn,
            authType,
            thirdParty,
            userName,
            isRegisterWithThirdPart,
            callback
        )
    }
}
