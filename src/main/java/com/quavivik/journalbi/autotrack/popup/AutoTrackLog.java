package com.quavivik.journalbi.autotrack.popup;

import com.quavivik.common.util.LogUtil;

/**
 * Each message is prefixed with "AutoTrackLog:" before going to LogUtil at the matching level.
 */
public class AutoTrackLog
{
	private static final String TAG = AutoTrackLog.class.getSimpleName();
	
	/**
	 * debug 日志信息
	 * @param pMessage 日志内容
	 */
	public static void logDebug(String pMessage)
	{
		LogUtil.debug(TAG + ":" + pMessage);
	}
	
	/**
	 * info 日志信息
	 * @param pMessage 日志内容
	 */
	public static void logInfo(String pMessage)
	{
		LogUtil.info(TAG + ":" + pMessage);
	}
	
	/**
	 * 错误日志信息
	 * @param pMessage 日志内容
	 */
	public static void logError(String pMessage)
	{
		LogUtil.error(TAG + ":" + pMessage);
	}
}
