/*
 * Serializable holder that wraps a string-to-string map of download entries, keeping the caller's
 * map reference as is.
 */
package com.hj.dictation.download;

import java.io.Serializable;
import java.util.Map;

public class DownloadInfoList implements Serializable{
	private static final long serialVersionUID = 4147396489849754347L;
	public Map<String, String> downloadList ;
	public DownloadInfoList(Map<String, String> downloadList){
		this.downloadList = downloadList;
	}
}
