/*
 * Contract for creating download listeners, including the notification-backed kind.
 */
package com.hj.adwall.download;

public interface DownloadListenerFactory {
	
	DownloadListener2 createListener(String app, String suffix, String path, String name);
	
	NoticeDownloadListener createNoticeListener();

}
