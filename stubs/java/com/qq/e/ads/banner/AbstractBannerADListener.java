// Stand-in for the GDT (Tencent) ads SDK, which is not served: only the members this app calls.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public abstract class AbstractBannerADListener implements NoAd.Receiver {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }
}
