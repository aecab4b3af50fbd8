/*
 * Cycles the playback loop mode on each tap. It counts taps in the activity's loopStatus and
 * applies the result to the media player of the shared static stream player.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

/**
 * 循环模式切换按钮监听器
 */
class LoopClickListener implements View.OnClickListener {

	final DictationDetailActivity activity;
	
	LoopClickListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		toggleLoop(v);
	}
	
	private void toggleLoop(View v){
		try {
			// Taps do nothing while there is no media player, and any exception is printed and
			// swallowed.
			if(DictationDetailActivity.streamPlayer.getMediaPlayer() != null){
				activity.loopStatus++;
				// loopStatus modulo 3 gives three modes, and only remainder 1 makes the media
				// player loop. For example, loopStatus 4 gives remainder 1, so looping is on.
				if(activity.loopStatus%3 == 0){
					DictationDetailActivity.streamPlayer.getMediaPlayer().setLooping(false);
				}else if(activity.loopStatus%3 == 1){
					DictationDetailActivity.streamPlayer.getMediaPlayer().setLooping(true);
				}else{
					DictationDetailActivity.streamPlayer.getMediaPlayer().setLooping(false);
				}
				activity.updatePlayStatusIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
