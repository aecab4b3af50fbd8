/*
 * Adapts upload responses for an outer IAPICallback: successes go through
 * AccountAPI.handleAvatarUploadResponse with the wrapped callback, and failures are forwarded to
 * it unchanged.
 */
package com.quavivik.account.api

import com.quavivik.interfaces.http.IAPICallback

class UploadAvatarCallback : IAPICallback {

  private val mCallback: IAPICallback

  constructor(callback: IAPICallback) {
    this.mCallback = callback
  }

  /**
   * Start and finish events are not passed on to the wrapped callback.
   */
  override fun onRequestStart() {

  }

  override fun onRequestFinish() {

  }

  override fun onRequestSuccess(httpStatus: Int, result: String) {
    AccountAPI.handleAvatarUploadResponse(result, mCallback)
  }

  override fun onRequestFail(httpStatus: Int, s: String?, throwable: Throwable?) {
    mCallback.onRequestFail(httpStatus, s, throwable)
  }

}
