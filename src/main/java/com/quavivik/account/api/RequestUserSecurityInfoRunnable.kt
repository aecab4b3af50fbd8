/*
 * Stores only a callback; run() asks AccountAPI for the user's security info on the normal URL and
 * passes no token.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）获取用户安全信息
 */
internal class RequestUserSecurityInfoRunnable : Runnable {
  private val mCallback: ApiCallback

  constructor(callback: ApiCallback) {
    mCallback = callback
  }

  override fun run() {
    AccountAPI.requestUserSecurityInfo(AccountAPI.normalURL, mCallback)

  }

}
