/*
 * Seek-bar listener that ignores progress changes while the thumb is dragged and, on release,
 * passes the bar's progress unchanged to setCurrentPos.
 */
package com.hj.dictation.ui.phone;

import android.widget.SeekBar;

/**
 * 拖动进度条：松手时跳到该秒（设置了复读区间时只在区间内生效）
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final DictationDetailActivity activity;

	ProgressSeekListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking happens once per drag rather than on every intermediate progress change.
		activity.setCurrentPos(seekBar.getProgress());
	}
}
