/*
 * Callbacks for a download's progress and its completed, failed or cancelled end.
 */
package com.hj.adwall.download;

public interface DownloadListener2 {
	
	void onProgress(int current, int total);
	
	void onCompleted();
	
	void onFailed();
	
	void onCancelled();

}
