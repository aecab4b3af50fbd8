/*
 * Runs on the player's handler after each buffer write. Before any player exists, it starts
 * playback once the buffered kilobytes reach the start threshold. Once playing, it swaps in a
 * fresh buffer snapshot when playback is within one second of the loaded end. It does nothing
 * after an abort.
 */
package com.hj.dictation.ui.widget;

import android.util.Log;

class BufferChecker implements Runnable {

		final StreamPlayer owner;

		BufferChecker(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			if (!this.owner.aborted) {
				if (StreamPlayer.mediaPlayer == null) {
					if (this.owner.bufferedKb >= StreamPlayer.startThresholdKb) { // 达到开始播放所需的大小时进行播放
						try {
							this.owner
							.logInfo("testMediaBuffer()->可以播放，调用startMediaPlayer()");
							this.owner
									.startPlaybackFromBuffer();
						} catch (Exception ex) {
							Log.e(StreamPlayer.TAG,
									"Error copying buffered conent.", ex);
						}
					}
				} else {
					if (StreamPlayer.mediaPlayer.getDuration()-StreamPlayer.mediaPlayer.getCurrentPosition()<=1000) {
						this.owner
						.reloadBuffer();
					}
				}
			}
		}
	}
