/*
 * At the end of the loaded audio, pauses and rewinds the player and seek bar to zero. It asks the
 * listener to play next only when auto-save is on, there is no next item and the download is
 * complete. It then reports completion if a listener is set.
 */
package com.hj.dictation.ui.widget;

import android.media.MediaPlayer;

import com.hj.dictation.util.ReminderPrefs;

class CompletionListener implements MediaPlayer.OnCompletionListener {

		final StreamPlayer owner;

		CompletionListener(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			owner.pausePlayback();
			StreamPlayer.getMediaPlayer().seekTo(0);
			owner.seekBar.setProgress(0);
			if(ReminderPrefs.isAutoSaveMedia(owner.context)&&owner.listener!=null&&//不自动跳又自动保存
					!owner.listener.hasNext()&&//若果有下一条语音可以播放会默认跳转不需要自动保存
					owner.isDownloadComplete()//如果缓存完毕
					){
				owner.listener.playNext();
			}
			if(owner.listener!=null){
				owner.listener.onPlayComplete();
			}
		}
	}
