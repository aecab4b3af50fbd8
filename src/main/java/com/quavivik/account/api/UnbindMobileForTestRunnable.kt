/*
 * Captures a token and callback; run() calls AccountAPI's test variant of mobile unbinding on the
 * normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）测试手机解绑接口
 */
internal class UnbindMobileForTestRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mToken: String

  constructor(token: String, callback: ApiCallback) {
    mToken = token
    mCallback = callback

  }

  override fun run() {
    AccountAPI.unbindMobileForTest(AccountAPI.normalURL, mToken, mCallback)

  }

}
