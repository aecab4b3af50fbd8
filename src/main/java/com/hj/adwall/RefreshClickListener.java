/*
 * Retries loading ads: hides the network error, shows progress and requests new ads, in that
 * order.
 */
package com.hj.adwall;

import android.view.View;

/**
 * 刷新按钮点击事件处理
 */
class RefreshClickListener implements View.OnClickListener {

	final ADWallActivity activity;

	RefreshClickListener(ADWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideNetworkError();
		activity.showProgress();
		activity.requestAdUpdate();
	}

}
