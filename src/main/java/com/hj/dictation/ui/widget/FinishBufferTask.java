/*
 * Posted once the download completes: it reloads the full buffer into a new player and then
 * deletes the download buffer file, in that order because the reload copies that file. It does
 * nothing when aborted.
 */
package com.hj.dictation.ui.widget;

class FinishBufferTask implements Runnable {

		final StreamPlayer owner;

		FinishBufferTask(StreamPlayer owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			if (!this.owner.aborted) {
				this.owner.reloadBuffer();
				this.owner.bufferFile.delete();
			}
		}
	}
