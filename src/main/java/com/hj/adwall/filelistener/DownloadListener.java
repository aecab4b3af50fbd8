/*
 * Callbacks for a download: progress against a maximum, and then completion, cancellation or
 * failure.
 */
package com.hj.adwall.filelistener;

/**
 * @ClassName: DownloadListener.java
 * 
 */

public interface DownloadListener
{

	public void pushProgress(int progress, int max);
	
	public void completed();
	
	public void cancel();
	
	public void fail();
}
