/*
 * Defers a password reset: the account and token given at construction go, with the callback, to
 * AccountAPI.resetPassword on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional （异步）重置密码
 */
internal class ResetPasswordRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mAccount: String
  private val mToken: String

  constructor(account: String, token: String, callback: ApiCallback) {
    mAccount = account
    mToken = token
    mCallback = callback
  }

  override fun run() {
    AccountAPI.resetPassword(AccountAPI.normalURL, mAccount, mToken, mCallback)

  }

}
