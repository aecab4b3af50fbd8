/*
 * Reveals a navigator action icon only once its remote image has loaded. A failed load hides the
 * view, and a completed load shows it, attaches the click action and sets the bitmap. Start and
 * cancel events leave the view unchanged.
 */
package com.quavivik.browser.actionbar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
    final ImageView target;
    final View.OnClickListener clickListener;

    /** Constructs the load listener with its image view target. */
    ImageLoadListener(ImageView target, View.OnClickListener clickListener) {
        this.target = target;
        this.clickListener = clickListener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // GONE rather than INVISIBLE, so a failed icon takes no space in the action bar.
        target.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        target.setVisibility(View.VISIBLE);
        target.setOnClickListener(clickListener);
        target.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
