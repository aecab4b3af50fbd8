// Stand-in for SimpleCropView (com.isseiaoki:simplecropview 1.1.x), which is not served: only the members
// this app calls.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
