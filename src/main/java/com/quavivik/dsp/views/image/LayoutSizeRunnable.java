/*
 * A Runnable that resizes the view's inner image to a fixed width and height by changing its
 * existing layout params and setting them back on the image.
 */
package com.quavivik.dsp.views.image;

import android.view.ViewGroup;

class LayoutSizeRunnable implements Runnable {
    final DSPImageTypeView view;
    final int height;
    final int width;

    LayoutSizeRunnable(DSPImageTypeView view, int height, int width) {
        this.view = view;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = view.imageView.getLayoutParams();
        params.height = height;
        params.width = width;
        view.imageView.setLayoutParams(params);
    }
}
