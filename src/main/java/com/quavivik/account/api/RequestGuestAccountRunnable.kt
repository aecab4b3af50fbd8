/*
 * Stores only a callback; run() requests a guest account from AccountAPI on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

internal class RequestGuestAccountRunnable : Runnable {

  private val mCallback: ApiCallback

  constructor(callback: ApiCallback){
    mCallback = callback
  }

  override fun run() {
    AccountAPI.requestGuestAccount(AccountAPI.normalURL, mCallback)
  }

}
