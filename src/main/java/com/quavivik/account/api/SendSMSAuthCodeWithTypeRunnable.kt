/*
 * Works like SendSMSAuthCodeRunnable but with a message type the caller chooses; run() passes the
 * auth type, message type and phone number to AccountAPI.sendSMSAuthCode on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

/**
 * @functional 发送指定消息类型的短信验证码
 */
internal class SendSMSAuthCodeWithTypeRunnable : Runnable {
  private val mCallback: ApiCallback
  private val mMsgType: Int
  private val mSMSAuthType: Int
  private val mPhoneNum: String

  constructor(smsAuthType: Int, msgType: Int, phoneNum: String, callback: ApiCallback) {
    mSMSAuthType = smsAuthType
    mMsgType = msgType
    mPhoneNum = phoneNum
    mCallback = callback

  }

  override fun run() {
    AccountAPI.sendSMSAuthCode(AccountAPI.normalURL, mSMSAuthType, mMsgType, mPhoneNum, mCallback)

  }

}
