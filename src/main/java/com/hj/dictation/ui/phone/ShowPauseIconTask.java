/*
 * Runnable that marks ibtn_ctrl selected, which gives the pause look, and does nothing while that
 * button is still null.
 */
package com.hj.dictation.ui.phone;

/**
 * 正在播放：按钮显示为“暂停”
 */
class ShowPauseIconTask implements Runnable {

	final DictationDetailActivity activity;

	ShowPauseIconTask(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.ibtn_ctrl != null) {
			activity.ibtn_ctrl.setSelected(true);
		}
	}
}
