/*
 * Handler that decides when the loading screen moves on to the main activity, gated by the
 * activity's skipped flag, which what 0 sets.
 */
package com.hj.dictation.ui;

import android.os.Handler;
import android.os.Message;

class LoadingStateHandler extends Handler{
	final LoadingActivity activity;

	LoadingStateHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 0: 置位标记；1: 未置位时跳转；2: 已置位时跳转；3: 执行跳转
		switch (msg.what) {
			case 0:
				activity.skipped = true;
				break;

			case 1:
				if (!activity.skipped) {
					sendEmptyMessage(3);
				}
				break;
			case 2:
				if (activity.skipped) {
					sendEmptyMessage(3);
				}
				break;

			case 3:
				// Queued 3 messages are removed first, so a burst of them calls goToMain only
				// once.
				removeMessages(3);
				activity.goToMain();
				break;
			default:
				break;
		}
	}

}
