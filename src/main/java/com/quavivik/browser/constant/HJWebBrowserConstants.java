package com.quavivik.browser.constant;

/**
 * HJWebBrowser所使用的常量类
 * 
 */
public class HJWebBrowserConstants {
	/** 默认配置项 */
	public static final int DEFAULT_SETTINGS_OPTION_VALUE = 0;
	
	/** 是否允许启动新的WebViewActivity */
	public static final int ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE = 1;
}
