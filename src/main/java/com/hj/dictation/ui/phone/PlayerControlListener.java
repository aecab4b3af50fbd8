/*
 * Bridges StreamPlayer callbacks to DictationDetailActivity. Play and pause are posted to mHandler
 * as the shared icon runnables, buffering shows or hides tv_tips, and the end of a track calls
 * playNextOne(true) only in continuous mode.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

import com.hj.dictation.R;
import com.hj.dictation.ui.widget.StreamPlayer;

/**
 * 播放器状态回调：更新播放按钮与缓冲提示；未缓存完时下载按钮改为直接下载；
 * 连播模式（loopStatus%3==2）下播完自动播下一条
 */
class PlayerControlListener implements StreamPlayer.PlayerCallback {

	final DictationDetailActivity activity;

	PlayerControlListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaying() {
		activity.mHandler.post(activity.runnablePlay);
	}

	@Override
	public void onPaused() {
		activity.mHandler.post(activity.runnablePause);
	}

	@Override
	public void onNotCached() {
		// Starts the activity's MediaDownloadTask with the current item's AudioUrl and ID.
		activity.new MediaDownloadTask().execute(activity.itemDetail.AudioUrl, activity.itemDetail.ID);
	}

	@Override
	public void onBuffering() {
		activity.tv_tips.setText(R.string.player_buffering);
		activity.tv_tips.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBufferReady() {
		activity.tv_tips.setVisibility(View.INVISIBLE);
	}

	@Override
	public void playNext() {
		activity.playNextOne(true);
	}

	@Override
	public boolean hasNext() {
		// For example, loopStatus 2 or 5 gives true, while 0, 3 or 4 give false.
		return activity.loopStatus % 3 == 2;
	}

	@Override
	public void onPlayComplete() {
		// Moves on only in continuous mode; otherwise nothing happens here.
		if (hasNext()) {
			activity.playNextOne(true);
		}
	}
}
