/*
 * Image-load callback that reveals a ForeverSlide once one matching load has been seen per child.
 * Only loads whose URL equals the string tagged on the slide's root view are counted. When the
 * count reaches the child count it sets the root height to the loaded image height plus the stored
 * top and bottom padding, makes the root visible and moves the pager back to the first page.
 */
package com.quavivik.dsp.templates.components;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.elements.ImageLoadNotifier;

class SlideItemListener implements ImageLoadNotifier.ImageLoadCallback {

    final ForeverSlide slide;
    final int paddingTop, paddingBottom;

    SlideItemListener(ForeverSlide slide, int paddingTop, int paddingBottom) {
        this.slide = slide;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onImageLoaded(String url, int width, int height) {
        String version = (String) slide.createView().getTag(R.id.template_tag);
        if (TextUtils.equals(version, url)) {
            slide.readyCount++;
            if (slide.readyCount == slide.getChildCount()) {
                ViewGroup.LayoutParams lp = slide.rootLayout.getLayoutParams();
                // With 16 px top and bottom padding and a 300 px image the root becomes 332 px
                // tall.
                lp.height = paddingTop + height + paddingBottom;
                slide.rootLayout.setVisibility(View.VISIBLE);

                if (slide.viewPager != null) {
                    final int origin = Integer.MAX_VALUE / 2;
                    // Same mid-range start as setupPager, so the first page and first dot line up
                    // again once the slide appears.
                    slide.viewPager.setCurrentItem(origin - origin % slide.getChildCount());
                }
            }
        }
    }
}
