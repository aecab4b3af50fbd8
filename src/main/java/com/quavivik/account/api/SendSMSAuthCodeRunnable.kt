/*
 * Sends an SMS auth code to a phone number through AccountAPI on the normal URL when run.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional 发送短信验证码
 */
internal class SendSMSAuthCodeRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mSMSAuthType: Int
  private val mPhoneNum: String

  constructor(smsAuthType: Int, phoneNum: String, callback: ApiCallback) {
    mSMSAuthType = smsAuthType
    mPhoneNum = phoneNum
    mCallback = callback

  }

  override fun run() {
    // The message-type argument is fixed at 1 here, while SendSMSAuthCodeWithTypeRunnable lets
    // callers choose it.
    AccountAPI.sendSMSAuthCode(AccountAPI.normalURL, mSMSAuthType, 1, mPhoneNum, mCallback)

  }

}
