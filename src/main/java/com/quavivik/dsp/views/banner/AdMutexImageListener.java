/*
 * When an ad image finishes loading, asks the mutex banner's pager adapter to redraw its pages,
 * doing nothing until both the pager and its adapter exist.
 */
package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.views.image.DSPImageConfig;

class AdMutexImageListener implements DSPImageConfig.TargetUrlListener {
    final DSPAdMutexBannerView view;

    AdMutexImageListener(DSPAdMutexBannerView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(String sid) {
        if (view.getViewPager() == null || view.getViewPager().getAdapter() == null) {
            return;
        }
        view.getViewPager().getAdapter().notifyDataSetChanged();
    }
}
