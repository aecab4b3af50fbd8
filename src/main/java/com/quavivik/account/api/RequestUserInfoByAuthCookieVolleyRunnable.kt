/*
 * Makes the same auth-cookie user-info lookup as RequestUserInfoByAuthCookieRunnable, but reports
 * through an APICallbackWithRequest and calls AccountAPI's Volley-based method on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.APICallbackWithRequest

/**
 * @functional （异步）根据AuthCookie获取用户信息，该接口实现方式为Volley
 */
internal class RequestUserInfoByAuthCookieVolleyRunnable : Runnable {
  private val mCallback: APICallbackWithRequest
  private val mAuthCookie: String

  constructor(authCookie: String, callback: APICallbackWithRequest) {
    mAuthCookie = authCookie
    mCallback = callback

  }

  override fun run() {
    AccountAPI.requestUserInfoByAuthCookieVolley(AccountAPI.normalURL, mAuthCookie, mCallback)

  }
}
