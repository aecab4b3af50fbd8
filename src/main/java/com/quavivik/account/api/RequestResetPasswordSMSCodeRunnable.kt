/*
 * Stores a valid token and callback so that run() can request a reset-password SMS code through
 * AccountAPI on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

internal class RequestResetPasswordSMSCodeRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mValidToken: String

  constructor(validToken: String, callback: ApiCallback) {
    mValidToken = validToken
    mCallback = callback

  }

  override fun run() {
    AccountAPI.requestResetPasswordSMSCode(AccountAPI.normalURL, mValidToken, mCallback)
  }


}
