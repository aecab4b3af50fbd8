// Stand-in for the GDT (Tencent) ads SDK, which is not served: only the members this app calls.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public abstract class AbstractInterstitialADListener implements NoAd.Receiver {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);
}
