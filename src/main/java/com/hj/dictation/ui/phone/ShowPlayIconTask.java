/*
 * Runnable that clears ibtn_ctrl's selected state, which gives the play look, and does nothing
 * while that button is still null.
 */
package com.hj.dictation.ui.phone;

/**
 * 已暂停：按钮显示为“播放”
 */
class ShowPlayIconTask implements Runnable {

	final DictationDetailActivity activity;

	ShowPlayIconTask(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.ibtn_ctrl != null) {
			activity.ibtn_ctrl.setSelected(false);
		}
	}
}
