/*
 * Process-wide map from download URL to package name; storing a URL again replaces its name, and
 * an unknown URL gives null.
 */
package com.quavivik.framework.studytool.download;

import java.util.HashMap;

/**
 * 下载链接与所属工具包名映射
 * 
 */
public class DataUtils {
	private static HashMap<String, String> mApkMap = new HashMap<String, String>();
	
	public static void store(String url, String packagename) {
		mApkMap.put(url, packagename);
	}
	
	public static String getPackageName(String url) {
		return mApkMap.get(url);
	}
}
