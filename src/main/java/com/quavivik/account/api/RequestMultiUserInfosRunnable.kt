/*
 * Holds user ids and a callback until run(), which passes both to AccountAPI's multi-user-info
 * request on the normal URL.
 */
package com.quavivik.account.api

import com.quavivik.http.callback.ApiCallback

internal class RequestMultiUserInfosRunnable : Runnable {
  private val mCallback: ApiCallback
  /**
   * The array is kept by reference, so changes the caller makes to it before run() reach the
   * request.
   */
  private val mUserIds: LongArray

  constructor(userIds: LongArray, callback: ApiCallback) {
    mUserIds = userIds
    mCallback = callback

  }

  override fun run() {
    AccountAPI.requestMultiUserInfos(AccountAPI.normalURL, mUserIds, mCallback)
  }
}
