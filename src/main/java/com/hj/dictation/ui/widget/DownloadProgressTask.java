/*
 * Shows download progress as the seek bar's secondary progress by scaling buffered over total
 * kilobytes to the bar max; for example, 60 of 240 KB with a max of 200 gives 50. It reposts
 * itself until the download completes or is aborted, and a zero total skips drawing but still
 * reposts.
 */
package com.hj.dictation.ui.widget;

class DownloadProgressTask implements Runnable {

		final StreamPlayer owner;

		DownloadProgressTask(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			if (!this.owner.aborted) {
				if (this.owner.mediaLengthKb != 0) {
					float downloadProgress = (float) this.owner.bufferedKb
							/ this.owner.mediaLengthKb;
					this.owner.seekBar.setSecondaryProgress((int) (downloadProgress * this.owner.seekBar
							.getMax()));
					this.owner.logInfo("updateDownloadSecondaryProgress，totalKbRead="
							+ this.owner.bufferedKb
							+ ",mediaLengthInKb="
							+ this.owner.mediaLengthKb);
				}
				// 如果没下载完，500ms后再更新
				if (!this.owner.isDownloadComplete()) {
					this.owner.scheduleDownloadProgress();
				}
			}
		}
	}
