/*
 * Next-button handler that switches continuous playback off and asks the activity to move to the
 * next item.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

import com.hj.dictation.DictationApplication;

/**
 * 下一条：到最后一条时提示，不循环
 */
class PlayNextListener implements View.OnClickListener {

	final DictationDetailActivity activity;

	PlayNextListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DictationApplication.isDebug = false;
		// 跳转到下一条之前，把连播模式变更为关闭
		activity.loopStatus = 0;
		// With loopStatus 0, loopStatus % 3 is 0, so PlayerControlListener.hasNext returns false
		// once this item finishes.
		activity.playNextOne(false);
	}
}
