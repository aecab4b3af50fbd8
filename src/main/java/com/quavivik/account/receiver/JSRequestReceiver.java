/*
 * Listens for request lifecycle broadcasts. For a failed request whose URL contains "login" in any
 * letter case, it reports the HTTP code and message as an error event to the analytics tracker,
 * using this module's name and code 109. Start and success broadcasts are matched but trigger no
 * action.
 */
package com.quavivik.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;

/**
 * 描述：错误码上报Receiver
 */
public class JSRequestReceiver extends BroadcastReceiver
{
	
	public JSRequestReceiver()
	{
	}
	
	/**
	 * 错误码上报时所用的模块名称
	 */
	public static final String ERROR_MODULE = "com.quavivik.account.h5";
	
	/**
	 * 错误码上报时所用的模块代码
	 */
	public static final int ERROR_MODULE_CODE = 109;
	
	/**
	 * 当模块接收到broadcast时执行的回调方法，在此进行错误码上报的逻辑处理
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Each action is compared by calling equals on the constant string, so a null action
		// matches no branch.
		if("com.quavivik.js.on_request_start".equals(intent.getAction()))
		{
			
		}
		else if("com.quavivik.js.on_request_success".equals(intent.getAction()))
		{
			
		}
		else if("com.quavivik.js.on_request_error".equals(intent.getAction()))
		{
			String url = intent.getStringExtra("url");
			// The match ignores case, so a URL ending in "/User/Login?x=1" qualifies. A missing
			// http_code extra arrives as -1.
			if(url.toLowerCase().contains("login")){
				uploadBI(context, intent.getIntExtra("http_code", -1), intent.getStringExtra("http_message"));
			}
		}
	}
	
	/**
	 * 登录相关请求出错时的额外BI埋点，用作错误定位
	 */
	private void uploadBI(Context context, int responseCode, String responseMsg)
	{
		// Exceptions raised while building or sending the report are caught and printed, so they
		// do not leave onReceive.
		try
		{
			// HashMap iteration order is unspecified, so the key order in the report string can
			// vary. A report reads like "http_code:500;request_message:Server
			// Error;network_time:<millis>;", where network_time is the moment of reporting, not of
			// the request.
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("http_code", String.valueOf(responseCode));
			paramsMap.put("request_message", responseMsg);
			paramsMap.put("network_time", String.valueOf(System.currentTimeMillis()));
			
			StringBuilder strBuilder = new StringBuilder();
			for(String key : paramsMap.keySet())
			{
				strBuilder.append(key).append(":").append(paramsMap.get(key)).append(";");
			}
			
			// The class name of the receiving context is reported as the error's source.
			AnalyticsTracker.getInstance().reportError(context.getClass().getName(), ERROR_MODULE, String.valueOf(ERROR_MODULE_CODE), strBuilder.toString());
			LogUtil.info("错误码上报:" + context.getClass().getName() + ERROR_MODULE_CODE + ERROR_MODULE + paramsMap);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
