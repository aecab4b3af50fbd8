/*
 * When an ad image finishes loading, asks the DSPBannerView pager adapter to redraw its pages,
 * doing nothing until both the pager and its adapter exist.
 */
package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.views.image.DSPImageConfig;

class BannerRefreshListener implements DSPImageConfig.TargetUrlListener {
    final DSPBannerView view;

    BannerRefreshListener(DSPBannerView view) {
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
