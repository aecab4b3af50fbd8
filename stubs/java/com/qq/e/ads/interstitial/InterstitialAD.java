// Stand-in for the GDT (Tencent) ads SDK, which is not served: the ad service is not rebuilt, so
// loadAD answers onNoAD and show() has nothing to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.NoAd;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.post(listener);
    }

    public void show() {
    }
}
