/*
 * Defers unbinding the mobile number: run() sends the token and then the SMS code, with the
 * callback, to AccountAPI.unbindMobile on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional (异步)解绑手机接口
 */
internal class UnbindMobileRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mToken: String
  private val mSMSCode: String

  constructor(token: String, smsCode: String, callback: ApiCallback) {
    mToken = token
    mSMSCode = smsCode
    mCallback = callback
  }

  override fun run() {
    AccountAPI.unbindMobile(AccountAPI.normalURL, mToken, mSMSCode, mCallback)

  }

}
