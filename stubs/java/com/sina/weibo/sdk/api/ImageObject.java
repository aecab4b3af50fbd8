// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    private Bitmap mImage;

    /**
     * Only keeps the bitmap; the Weibo SDK compresses it to bytes.
     */
    public void setImageObject(Bitmap image) {
        mImage = image;
    }
}
