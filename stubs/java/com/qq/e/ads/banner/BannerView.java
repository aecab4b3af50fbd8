// Stand-in for the GDT (Tencent) ads SDK, which is not served: the ad service is not rebuilt, so
// loadAD answers onNoAD and the view stays empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.NoAd;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /**
     * The interval is ignored; the GDT SDK reloads the banner at it.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoAd.post(listener);
    }
}
