/*
 * Cycles the static DictationDetailActivity.STATUS through the A-B repeat steps. Because the state
 * is static, it is shared by every instance of the detail screen.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.util.UiUtils;

/**
 * A-B 复读按钮：第一次在当前进度放下 A，第二次放下 B 开始复读，第三次清除复读。
 * 还没有播放器（STATUS 为 disabled）时不能设置。
 */
class FlagToggleListener implements View.OnClickListener {

	final DictationDetailActivity activity;

	FlagToggleListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Read once, so every branch tests the same value. NONE places A and becomes ONLY_A;
		// ONLY_A places B and becomes TWO; any other value, TWO included, clears the marks and
		// becomes NONE.
		String status = DictationDetailActivity.STATUS;
		if (AppConfig.FLAG_DISABLED.equals(status)) {
			UiUtils.showShortToast(activity, R.string.repeat_need_play);
		} else if (AppConfig.FLAG_NONE.equals(status)) {
			activity.clickRepeaterA();
			activity.setFlag(activity.ibtn_flagA);
			DictationDetailActivity.STATUS = AppConfig.FLAG_ONLY_A;
		} else if (AppConfig.FLAG_ONLY_A.equals(status)) {
			activity.clickRepeaterB();
			activity.setFlag(activity.ibtn_flagB);
			DictationDetailActivity.STATUS = AppConfig.FLAG_TWO;
		} else {
			activity.clearFlag();
			DictationDetailActivity.STATUS = AppConfig.FLAG_NONE;
		}
	}
}
