/*
 * Answers a page's JavaScript request for its entry point by building a JSON reply and handing it
 * to the page callback named by the caller.
 */
package com.quavivik.account.html5;

import android.webkit.JavascriptInterface;

import com.quavivik.account.R;
import com.quavivik.browser.BrowserProcessorFactory;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

public class ServiceJSEvent extends BrowserProcessorFactory
{
	
	public static final String ENTRY_MY_ACCOUNT = "my_account";
	public static final String KEY_ENTRY = "entry";

	/**
	 * The extra argument is not read. With a context, the reply carries a success status, a
	 * localized success message and entry "my_account". Without one, it carries a fail status and
	 * the message "fail". Both branches pass the reply to cbMethod.
	 */
	@JavascriptInterface
	public void service_getEntry(String extra, String cbMethod) 
	{
		if(mContext != null)
		{
			String json = JSONUtil.getInstance().addStatus(STATUS_SUCCESS)
					.addMessage(mContext.getString(R.string.web_browser_request_success))
					.addExtraData(KEY_ENTRY, ENTRY_MY_ACCOUNT)
					.build();
			JSEvent.callJSMethod(mJSCallback, cbMethod, json);
		}
		else
		{
			String json = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage("fail").build();
			JSEvent.callJSMethod(mJSCallback, cbMethod, json);
		}
	}
}
