/*
 * Captures a token and callback; run() issues the visible-user-info request through AccountAPI on
 * the normal URL with them.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）获取用户信息
 */
internal class RequestVisibleUserInfoRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mToken: String

  constructor(token: String, callback: ApiCallback) {
    mToken = token
    mCallback = callback
  }

  override fun run() {
    AccountAPI.requestVisibleUserInfo(AccountAPI.normalURL, mToken, mCallback)

  }

}
