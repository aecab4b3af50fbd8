/*
 * Carries a map of download ids to audio URLs, as MediaDownloadService reads it; being
 * Serializable lets it travel inside an Intent bundle.
 */
package com.hj.dictation.download;

import java.io.Serializable;
import java.util.Map;

/**
 * 下载请求
 */
public class DownloadRequest implements Serializable {
	private static final long serialVersionUID = 4147396489849754347L;
	public Map<String, String> downloadList;

	public DownloadRequest(Map<String, String> list) {
		downloadList = list;
	}
}
