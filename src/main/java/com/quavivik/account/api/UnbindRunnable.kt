/*
 * Defers unbinding a third-party platform from the account: run() forwards the platform Int, the
 * token and the callback to AccountAPI.unbind on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional (异步)解绑第三方接口
 */
internal class UnbindRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mThirdPlatform: Int
  private val mToken: String

  constructor(thirdPlatform: Int, token: String, callback: ApiCallback) {
    mThirdPlatform = thirdPlatform
    mToken = token
    mCallback = callback
  }

  override fun run() {
    AccountAPI.unbind(AccountAPI.normalURL, mThirdPlatform, mToken, mCallback)
  }

}
