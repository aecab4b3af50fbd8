/*
 * Pairs an article id with its audio URL for one download.
 */
package com.hj.dictation.io.model;

public class DownloadItem {
	public String id;
	public String url;
	public DownloadItem(String articleId,String audioUrl){
		id = articleId;
		url = audioUrl;
	}
}
