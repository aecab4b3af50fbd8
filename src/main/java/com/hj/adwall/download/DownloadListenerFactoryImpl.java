/*
 * Process-wide singleton that hands out notification-backed download listeners.
 */
package com.hj.adwall.download;

import android.content.Context;

public class DownloadListenerFactoryImpl implements DownloadListenerFactory {
	
	private Context context = null;
	
	private static DownloadListenerFactory instance = null;
	
	private DownloadListenerFactoryImpl(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized lazy creation; only the first Context is kept, and later arguments are ignored.
	 */
	public synchronized static DownloadListenerFactory getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadListenerFactoryImpl(context);
		}
		return instance;
	}
	
	@Override
	public DownloadListener2 createListener(String app, String suffix, String path, String name) {
		return null;
	}

	@Override
	public NoticeDownloadListener createNoticeListener() {
		// Each call returns a new listener that shares the stored Context.
		return new NoticeDownloadListener(context);
	}

}
