/*
 * Forwards page lifecycle and click events to two analytics libraries, LegacyBI and MobclickAgent.
 * Pages are identified by the Context's class name. LegacyBI receives an empty string for a null
 * Context, while MobclickAgent receives the Context as given. onResumePage and onPausePage are
 * meant for an Activity's onResume and onPause, and onPageStart and onPageEnd take an extra item
 * string.
 */
package com.hj.dictation.util;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.bisdk.legacy.LegacyBI;
import com.quavivik.common.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsHelper {
	
	public static final String BBS_ENTER_EVENT="BBSEnter";
	public static final int BBS_SOURCE_ID = 2;
	/**
	 * 初始化统计，传入当前用户id
	 * @param context
	 */
	public static void initStatistics(Context context) {
		// The context argument is not used; the user id comes from AccountManager.
		String usercode = ""+AccountManager.instance().getUserId(); 
		LegacyBI.setDebug(true);
		LegacyBI.logEvent(usercode);
	}

	/**
	 * 在Activity.onPause()中调用
	 * @param context 如果传入为null，会使用空字符串代替
	 */
	public static void onPausePage(Context context) {
		MobclickAgent.onPause(context);
		LegacyBI.trackEvent(context==null ? "" : context.getClass().getName());
	}

	/**
	 * 在Activity.onResume()中调用
	 * @param context 如果传入为null，会使用空字符串代替
	 */
	public static void onResumePage(Context context) {
		// Logs the user id again on every resume, before the page event.
		LegacyBI.logEvent(AccountManager.instance().getUserId()+"");
		LegacyBI.sendEvent(context==null ? "" : context.getClass().getName());
		MobclickAgent.onResume(context);
	}

	/**
	 * 页面开始时调用
	 * @param context
	 * @param item
	 */
	public static void onPageStart(Context context, String item) {
		// With a null Context, neither analytics library is called and only a log line is written.
		if(context != null){
			// Uses the simple class name here, whereas the other methods pass the fully qualified
			// name.
			LegacyBI.logValue(context.getClass().getSimpleName(), item);
			MobclickAgent.onResume(context);
		}else{
			LogUtil.info("context is null");
		}
	
	}

	/**
	 * 页面结束时调用
	 * @param context 如果传入为null，会使用空字符串代替
	 * @param item
	 */
	public static void onPageEnd(Context context, String item) {
		LegacyBI.logValueWithParams(context==null ? "" : context.getClass().getName(), item);
		MobclickAgent.onPause(context);
	}

	
	/**
	 * 是否点击某些按钮或文字
	 * @param cxt 如果传入为null，会使用空字符串代替
	 * @param eventID
	 * @param item
	 */
	public static void onEvent(Context cxt, String eventID,
			HashMap<String, String> item) {
		// With a params map, both libraries receive it. Without one, they receive only the event
		// id.
		if (item != null) {
			LegacyBI.reportCustomEventWithParams(
					cxt == null ? "" : cxt.getClass().getName(), eventID, item);
			MobclickAgent.onEvent(cxt, eventID, item);
		} else {
			LegacyBI.logKeyValue(cxt == null ? "" : cxt.getClass().getName(),
					eventID);
			MobclickAgent.onEvent(cxt, eventID);
		}

	}
}
