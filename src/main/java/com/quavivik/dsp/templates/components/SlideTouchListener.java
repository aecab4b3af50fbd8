/*
 * Ties ForeverSlide's auto-advance to the root frame's events: pressing pauses it, lifting or
 * cancelling resumes it, and detaching or becoming not visible stops it. Attaching also registers
 * the slide's image-load listener with ImageLoadNotifier and detaching removes it, so loads are
 * counted only while the view is attached.
 */
package com.quavivik.dsp.templates.components;

import android.view.View;

import com.quavivik.dsp.templates.elements.ImageLoadNotifier;
import com.quavivik.dsp.templates.views.TouchFrameLayout;

class SlideTouchListener implements TouchFrameLayout.TouchListener {

    final ForeverSlide slide;

    SlideTouchListener(ForeverSlide slide) {
        this.slide = slide;
    }

    @Override
    public void onTouchDown() {
        slide.stopAutoScroll();
    }

    @Override
    public void onTouchUp() {
        slide.startAutoScroll();
    }

    @Override
    public void onTouchCancel() {
        slide.startAutoScroll();
    }

    @Override
    public void onAttached() {
        ImageLoadNotifier.getInstance().addListener(slide.itemLoadListener);
        slide.startAutoScroll();
    }

    @Override
    public void onDetached() {
        ImageLoadNotifier.getInstance().removeListener(slide.itemLoadListener);
        slide.stopAutoScroll();
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            slide.startAutoScroll();
        } else {
            slide.stopAutoScroll();
        }
    }
}
