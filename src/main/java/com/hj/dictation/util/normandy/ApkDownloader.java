/*
 * Downloads one APK from a fixed URL to a fixed path through a RestRequest tagged with a
 * timestamp. Progress is kept in a three-value state that ApkDownloadListener moves from 0 to 1 to
 * 2. start() removes any old file first, so the download writes a fresh one.
 */
package com.hj.dictation.util.normandy;

import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

public class ApkDownloader {

	private static final int START_STATE = 0;
	private static final int STATE_DOWNLOADING = 1;
	private static final int STATE_FINISHED = 2;

	/**
	 * Package-visible so the listener can update it. It stays 0 until the download starts.
	 */
	int state = START_STATE;

	private RestRequest httpClient;
	String filePath;
	private String requestTag;
	private RestRequest.RequestCallback listener = new ApkDownloadListener(this);
	private String url;

	public ApkDownloader(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
		httpClient = new RestRequest(AppManager.getInstance().getContext());
		requestTag = String.valueOf(System.currentTimeMillis());
	}

	public void start() {
		deleteExistingFile();
		httpClient.tag(requestTag).url(url).setHeader("User-Agent", AppManager.getInstance().getUserAgent() + System.getProperty("http.agent")).download(filePath, listener);
	}

	private void deleteExistingFile() {
		File target = new File(filePath);
		if (target.exists()) {
			target.delete();
		}
	}

	public void cancel() {
		httpClient.cancel();
	}

	public boolean isDownloading() {
		// True once the download has started, including after it finishes. isInProgress narrows
		// this to started but not yet finished.
		return state != START_STATE;
	}

	public boolean isFinished() {
		return state == STATE_FINISHED;
	}

	/**
	 * 请求已发出，但是没有结束
	 */
	public boolean isInProgress() {
		return isDownloading() && !isFinished();
	}
}
