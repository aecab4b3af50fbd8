/*
 * Background thread that checks whether the StreamPlayer player is playing and posts the matching
 * icon runnable to the activity's mHandler.
 */
package com.hj.dictation.ui.phone;

import android.media.MediaPlayer;

import com.hj.dictation.ui.widget.StreamPlayer;

/**
 * 换条目后按播放器的当前状态刷新播放/暂停按钮
 */
class PlayStatusThread extends Thread {

	final DictationDetailActivity activity;

	PlayStatusThread(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MediaPlayer player = StreamPlayer.getMediaPlayer();
		boolean playing = false;
		// isPlaying throws IllegalStateException when the player's state does not allow the query;
		// that case is treated as paused.
		try {
			playing = player != null && player.isPlaying();
		} catch (IllegalStateException e) {
		}
		// Posting moves the button update onto the handler's thread instead of this background
		// thread.
		activity.mHandler.post(playing ? activity.runnablePlay : activity.runnablePause);
	}
}
