/*
 * Captures a token and callback so that run() can request finance status through AccountAPI on the
 * normal URL, whichever thread runs it.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）请求财务状态
 */
internal class RequestFinanceStatusRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mToken: String

  constructor(token: String, callback: ApiCallback) {
    mToken = token
    mCallback = callback
  }

  override fun run() {
    AccountAPI.requestFinanceStatus(AccountAPI.normalURL, mToken, mCallback)
  }
}
