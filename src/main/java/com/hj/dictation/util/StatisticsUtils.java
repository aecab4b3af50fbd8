/*
 * Forwards lifecycle, page and custom-event reports to two analytics agents, AnalyticsAgent and
 * MobclickAgent, so callers make one call per report. Before reporting, the AccountManager user id
 * is bound to AnalyticsAgent, both at init and on every resume, so later reports carry the current
 * account. onPageStart and onPageEnd also drive MobclickAgent's resume and pause.
 */
package com.hj.dictation.util;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsUtils {
	public static final int LOGINFROMBBS = 2;
	public static final String BBS_ENTER = "BBSEnter";

	public static void initThirdPartParam(Context context)
	{		
		// Prefixing "" turns the id into the String that bindUserId takes.
		String mIdentifier = "" + AccountManager.instance().getUserId();  
		AnalyticsAgent.setDebugMode(true);  
		AnalyticsAgent.bindUserId(context, mIdentifier);  
	}
	
	public static void onPause(Context context){
		MobclickAgent.onPause(context);
		AnalyticsAgent.onPause(context);
	}
	public static void onResume(Context context){
		// The id is bound again on each resume, so a login or logout since init is reported under
		// the current id.
		String mIdentifier = "" + AccountManager.instance().getUserId();
		AnalyticsAgent.bindUserId(context, mIdentifier);
		AnalyticsAgent.onResume(context);
		MobclickAgent.onResume(context);
	}
	
	public static void onPageStart(Context context, String name) {
		if (context != null)
		{
			try {
				AnalyticsAgent.onSceneStart(context, name);
			} catch (AnalyticsArgumentException e) {
				e.printStackTrace();
			}
			MobclickAgent.onResume(context);  
		}
		else
		{
			com.quavivik.common.util.LogUtils.i("context is null");
		}
	}
	
	public static void onPageEnd(Context context, String name) {
		try {
			AnalyticsAgent.onSceneEnd(context, name);
		} catch (AnalyticsArgumentException e) {
			e.printStackTrace();
		}	
		MobclickAgent.onPause(context);  
	}

	public static void onEvent(Context context, String event_id,HashMap<String, String> datas)
	{
		// With null datas, the overloads without attributes are used, so both agents still get the
		// bare event id.
		if (datas != null)
		{
			AnalyticsAgent.onEvent(context, event_id, datas);
			MobclickAgent.onEvent(context, event_id,datas);
		}
		else
		{
			AnalyticsAgent.onEvent(context, event_id);
			MobclickAgent.onEvent(context, event_id);
		}
	}
}
