// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: only the members this app calls,
// under the obfuscated names the app uses.
// b(Bitmap) is setImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    private Bitmap mImage;

    public void b(Bitmap image) {
        mImage = image;
    }
}
