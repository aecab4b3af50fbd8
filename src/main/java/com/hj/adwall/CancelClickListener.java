/*
 * Reports the close button tap when ads are shown and then finishes the wall activity.
 */
package com.hj.adwall;

import android.view.View;

import com.quavivik.bisdk.legacy.LegacyBI;

/**
 * 关闭IconWall页面按钮点击事件处理
 */
class CancelClickListener implements View.OnClickListener {

	final ADWallActivity activity;

	CancelClickListener(ADWallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (ADWallActivity.sShowAds) {
			LegacyBI.trackEventWithParams("Bi_adwall_cancel",
					activity.baseEventParams());
		}
		activity.finish();
	}

}
