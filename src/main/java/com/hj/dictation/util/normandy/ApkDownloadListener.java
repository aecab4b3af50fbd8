/*
 * Passes download callbacks to the owning ApkDownloader through its package-visible state field.
 * It sets state 1 on start and state 2 on either success or failure. On success it also asks
 * MetaDataUtil to install the APK. Progress reports are ignored.
 */
package com.hj.dictation.util.normandy;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class ApkDownloadListener implements RestRequest.RequestCallback {
	final ApkDownloader downloader;

	ApkDownloadListener(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onDownloadStart(String url) {
		// 下载中
		downloader.state = 1;
	}

	@Override
	public void onDownloadProgress(String url, long current, long totalSize,
			File file, int statusCode, Response response) {
	}

	@Override
	public void onDownloadSuccess(String url, File file, int statusCode,
			Response response) {
		// 已结束
		downloader.state = 2;
		// Installs from the downloader's filePath rather than from the callback's file argument.
		MetaDataUtil.installApk(AppManager.getInstance().getContext(),
				downloader.filePath);
	}

	@Override
	public void onDownloadFailure(String url, Exception exception,
			int statusCode, Response response) {
		// 已结束
		downloader.state = 2;
	}

}
