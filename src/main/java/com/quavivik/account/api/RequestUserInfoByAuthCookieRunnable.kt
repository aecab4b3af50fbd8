/*
 * Wraps a user-info lookup by auth cookie as a Runnable; run() forwards the cookie and callback to
 * AccountAPI on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * AuthCookie获取用户信息的异步
 */
internal class RequestUserInfoByAuthCookieRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mAuthCookie: String

  constructor(authCookie: String, callback: ApiCallback) {
    mAuthCookie = authCookie
    mCallback = callback
  }

  override fun run() {
    AccountAPI.requestUserInfoByAuthCookie(AccountAPI.normalURL, mAuthCookie, mCallback)

  }

}
