/*
 * Ad callback: when an ad arrives it calls show on the activity's iad field at once; when none is
 * available it logs the error code and message under the AD_GDT_INTERSTITIAL tag.
 */
package com.hj.dictation.ui.phone;

import android.util.Log;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 插屏广告：收到后立即展示，没有广告时只记日志
 */
class InterstitialAdListener extends AbstractInterstitialADListener {

	final DictationDetailActivity activity;

	InterstitialAdListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onADReceive() {
		activity.iad.show();
	}

	@Override
	public void onNoAD(AdError error) {
		Log.i("AD_GDT_INTERSTITIAL", String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
	}
}
