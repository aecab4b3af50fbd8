/*
 * Banner ad listener that only logs when no ad arrives or one is received. On each exposure it
 * appends to the banner container a close view built by the activity.
 */
package com.hj.dictation.ui;

import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.comm.util.AdError;

class BannerAdListener extends AbstractBannerADListener {
    final FragmentSwitchRunnable switchRunnable;
    final ViewGroup container;

    BannerAdListener(FragmentSwitchRunnable fragment,ViewGroup container) {
        this.switchRunnable = fragment;
        this.container = container;
    }

    @Override
    public void onNoAD(AdError error) {
        // Only logs the error code and message; nothing is removed from the container or hidden.
        Log.i("AD_GDT_Banner",
                String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
    }

    @Override
    public void onADReceiv() {
        Log.i("AD_GDT_Banner", "ONBannerReceive");
    }

    @Override
    public void onADExposure() {
        super.onADExposure();
        // The close view comes from the activity reached through the switch runnable and is added
        // after the banner view already placed in the container.
        container.addView( switchRunnable.activity.createBannerCloseView(container));
    }
}
