/*
 * Holds a new password and callback until run(), which submits them through AccountAPI.setPassword
 * on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

internal class SetPasswordRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mPwd: String

  constructor(pwd: String, callback: ApiCallback) {
    mPwd = pwd
    mCallback = callback

  }

  override fun run() {
    AccountAPI.setPassword(AccountAPI.normalURL, mPwd, mCallback)

  }

}
