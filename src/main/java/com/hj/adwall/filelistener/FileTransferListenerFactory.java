/*
 * Creates listeners for file transfers: one for APK downloads, one for picture downloads.
 */
package com.hj.adwall.filelistener;

/**
 * @ClassName: FileTransferListenerFactory.java
 * 
 */

public interface FileTransferListenerFactory
{

	public ApkDownloadListener createApkDownloadListener();
	
	
	public DownloadListener createPictureDownloadListener(String title, String ticker, String comptText, String progsText);
}
