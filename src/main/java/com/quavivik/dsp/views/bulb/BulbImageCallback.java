/*
 * Receives loaded bulb images and shows them in the view's gift image with a fade. Bitmap and GIF
 * results take the same path: null results are ignored, an 800 ms alpha animation from 255 to 0 is
 * started, the new image is set, and a second 800 ms animation from 0 to 255 is started right
 * after. Both animations act on the ImageView's integer alpha.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;

import com.quavivik.dsp.action.ImageLoader;

class BulbImageCallback implements ImageLoader.LoadListener {
    final DSPSmallBulbView bulbView;

    BulbImageCallback(DSPSmallBulbView bulbView) {
        this.bulbView = bulbView;
    }

    @Override
    public void onLoaded(int statusCode, ImageLoader.BitmapResult result) {
        if (result == null || result.bitmap == null) {
            return;
        }
        Bitmap bm = result.bitmap;
        //启动动画
        ObjectAnimator anim1 = ObjectAnimator.ofInt(bulbView.giftImage, "alpha", 255, 0);
        anim1.setDuration(800);
        anim1.start();
        bulbView.giftImage.setImageBitmap(bm);

        //启动动画
        ObjectAnimator anim2 = ObjectAnimator.ofInt(bulbView.giftImage, "alpha", 0, 255);
        anim2.setDuration(800);
        anim2.start();
    }

    @Override
    public void onLoaded(int statusCode, ImageLoader.GifResult result) {
        // A failed or empty GIF load leaves the current image untouched.
        if (result == null || result.gifDrawable == null) {
            return;
        }
        ObjectAnimator anim1 = ObjectAnimator.ofInt(bulbView.giftImage, "alpha", 255, 0);
        anim1.setDuration(800);
        anim1.start();
        bulbView.giftImage.setImageDrawable(result.gifDrawable);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(bulbView.giftImage, "alpha", 0, 255);
        anim2.setDuration(800);
        anim2.start();
    }
}
