/*
 * Background-thread body started by startDownload. Unless aborted, it runs the blocking download
 * into the buffer file and logs an IOException from connecting or reading instead of passing it
 * on.
 */
package com.hj.dictation.ui.widget;

import android.util.Log;

import java.io.IOException;

class DownloadTask implements Runnable {
	final StreamPlayer owner;
	final String url;

	DownloadTask(StreamPlayer owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		if (!this.owner.aborted) {
			try {
				owner.downloadToBuffer(url);
			} catch (IOException ex) {
				Log.e(StreamPlayer.TAG,
						"Unable to initialize the MediaPlayerper byte for fileUrl="
								+ url, ex);
				return;
			}
		}
	}
}
