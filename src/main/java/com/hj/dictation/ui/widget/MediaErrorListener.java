/*
 * Logs MediaPlayer errors with their what and extra codes, then resets the failing player.
 * Returning false marks the error as unhandled, so the player then calls its completion listener.
 */
package com.hj.dictation.ui.widget;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
		final StreamPlayer owner;

		MediaErrorListener(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e(StreamPlayer.TAG, "Error in MediaPlayer: (" + what
					+ ") with extra (" + extra + ")");
			if (mp != null) {
				mp.reset();
			}
			return false;
		}
	}
