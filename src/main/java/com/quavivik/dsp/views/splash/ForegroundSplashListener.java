/*
 * Finishes the hosting DSPForegroundSplashActivity when the splash closes, and ignores the skip,
 * show and click events.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.ad.entity.DspAdEntity;

class ForegroundSplashListener implements DSPSplashView.SplashCallback {
    final DSPForegroundSplashActivity activity;

    ForegroundSplashListener(DSPForegroundSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }

    @Override
    public void onSkipped() {
        // do nothing
    }

    @Override
    public void onShown() {
        // do nothing
    }

    @Override
    public void onClick(DspAdEntity.DspAdData data) {
        // do nothing
    }
}
