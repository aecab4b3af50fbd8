/*
 * Bundles a valid token, a token and a callback, and run() passes them in that order to
 * AccountAPI's reset-password email request on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）发送重置密码邮件
 */
internal class SendResetPasswordEmailRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mValidToken: String
  private val mToken: String

  /**
   * Both tokens are Strings, so the compiler does not catch them being swapped.
   */
  constructor(validToken: String, token: String, callback: ApiCallback) {
    mValidToken = validToken
    mToken = token
    mCallback = callback

  }

  override fun run() {
    AccountAPI.sendResetPasswordEmail(AccountAPI.normalURL, mValidToken, mToken, mCallback)

  }

}
