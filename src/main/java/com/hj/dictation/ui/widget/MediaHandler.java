/*
 * Handler bound to the thread that creates StreamPlayer; the player posts its runnable tasks
 * through it, and handleMessage only reads the message code.
 */
package com.hj.dictation.ui.widget;

import android.os.Handler;
import android.os.Message;

class MediaHandler extends Handler {

		final StreamPlayer owner;

		MediaHandler(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			int speed = msg.what;
		}

	}
