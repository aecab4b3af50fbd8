/*
 * Handles the cancel button in the app info dialog. It reports the tap for that dialog's ad item
 * when ads are shown, then closes the dialog.
 */
package com.hj.adwall;

import android.view.View;

import com.hj.adwall.ADWallActivity.AppInfoDialog;
import com.quavivik.bisdk.legacy.LegacyBI;

/**
 * 下载取消按钮点击事件处理
 */
class DownloadCancelClickListener implements View.OnClickListener {

	final AppInfoDialog dialog;

	DownloadCancelClickListener(AppInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (ADWallActivity.sShowAds) {
			LegacyBI.trackEventWithParams("Bi_adwall_download_cancel_onclick",
					dialog.activity.buildEventParams(dialog.bubbleItem));
		}
		// Dismissing fires the dialog's dismiss listener, which restores the bubble.
		dialog.dismiss();
	}

}
