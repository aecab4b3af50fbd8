/*
 * Handler task that refreshes playback progress once unless aborted; updateProgress posts the next
 * one, forming the 250 ms update loop.
 */
package com.hj.dictation.ui.widget;

class ProgressTask implements Runnable {
	final StreamPlayer owner;
	
	ProgressTask(StreamPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!this.owner.aborted) {
			this.owner.updateProgress();
		}
	}
}
