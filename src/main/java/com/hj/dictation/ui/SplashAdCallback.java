/*
 * Splash ad callback that forwards events to the loading activity's handler: skip and close send
 * what 1, a click sends what 0, and onShown sends nothing.
 */
package com.hj.dictation.ui;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.views.splash.DSPSplashView;

class SplashAdCallback implements DSPSplashView.SplashCallback {
    final LoadingActivity activity;

    SplashAdCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onSkipped() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onClose() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(DspAdEntity.DspAdData dspAdData) {
        // 0 sets skipped, so a later 1 no longer moves on to main; only a 2 then does.
        activity.handler.sendEmptyMessage(0);
    }
}
