/*
 * Play/pause toggle that decides its action from the shared StreamPlayer media player.
 */
package com.hj.dictation.ui.phone;

import android.media.MediaPlayer;
import android.view.View;

import com.hj.dictation.ui.widget.StreamPlayer;

/**
 * 播放/暂停按钮：正在播放则暂停，否则开始（或继续）播放
 */
class PlayPauseListener implements View.OnClickListener {

	final DictationDetailActivity activity;

	PlayPauseListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MediaPlayer player = StreamPlayer.getMediaPlayer();
		// A null player counts as not playing, so a tap before any player exists calls
		// startPlayer.
		if (player != null && player.isPlaying()) {
			activity.pausePlayer();
		} else {
			activity.startPlayer();
		}
	}
}
