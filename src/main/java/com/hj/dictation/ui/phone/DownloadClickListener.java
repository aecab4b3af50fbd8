/*
 * Checks conditions when the download button is tapped: network first, then external storage. Only
 * when both pass does it ask the detail activity to download the current dictation.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

import com.hj.dictation.R;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.UiUtils;
import com.quavivik.common.util.NetworkUtils;

/**
 * 下载按钮点击事件
 */
class DownloadClickListener implements View.OnClickListener {

	final DictationDetailActivity activity;
	
	DownloadClickListener(DictationDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		downloadIfAllowed(v);
	}
	
	private void downloadIfAllowed(View v) {
		
		// A failed check shows a short toast and stops. With neither network nor storage, only the
		// no-network toast appears.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			UiUtils.showShortToast(activity, R.string.no_network);
		} else if (!FileUtil.isExternalStorageMounted()) {
			UiUtils.showShortToast(activity, R.string.no_sdcard);
		} else {
			activity.downloadThisDictation();

		}
	}
}
