/*
 * A Runnable that delivers one installed or removed state change to a single StateListener.
 * NormandyManager posts it to the main-thread handler, so the callback runs on the UI thread.
 */
package com.hj.dictation.util.normandy;

class ListenerNotifier implements Runnable {
	final NormandyManager.StateListener listener;
	final NormandyManager manager;
	final boolean installed;

	ListenerNotifier(NormandyManager manager, NormandyManager.StateListener listener,
			boolean isInstalled) {
		this.manager = manager;
		this.listener = listener;
		installed = isInstalled;
	}

	@Override
	public void run() {
		listener.onStateChanged(installed);
	}
}
