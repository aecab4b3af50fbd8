/*
 * Compresses the image at the stored path with CompressImageUtil in onDoInBackground, then in
 * onPostExecuteForeground passes the returned string, the user id and the callback to
 * AccountAPI.uploadAvatar.
 */
package com.quavivik.account.api

import com.quavivik.common.concurrent.Task
import com.quavivik.imageselector.util.CompressImageUtil
import com.quavivik.interfaces.http.IAPICallback

class UpdateAvatarTask : Task<Void, String> {
  private val mPath: String
  private val mUserID: String
  private val mCallback: IAPICallback

  /**
   * The tag goes only to the Task superclass.
   */
  constructor(path: String, userID: String, callback: IAPICallback, tag: Any?) : super(tag) {
    this.mPath = path
    this.mUserID = userID
    this.mCallback = callback
  }

  override fun onDoInBackground(aVoid: Void): String {
    return CompressImageUtil.compressFile(mPath)
  }

  override fun onPostExecuteForeground(result: String) {
    AccountAPI.uploadAvatar(mUserID, mCallback, result)

  }


}
