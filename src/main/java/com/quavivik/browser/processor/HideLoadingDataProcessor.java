/*
 * Handles the page's request to hide the loading view: inside a JSWebViewActivity it marks the
 * load of the current URL as finished, logs the time since the activity's start time, and answers
 * the page's JS method with status 0.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.R;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class HideLoadingDataProcessor implements BaseDataProcessor {

	public <D extends BaseJSModelData> void process(Context context, D data, String mehtodName, JSCallback jsCallback) {
		// A null context or any other kind of context ends the call silently, so the page gets no
		// callback at all.
		if (null != context && context instanceof JSWebViewActivity) {
			JSWebViewActivity jsWeb = ((JSWebViewActivity) context);
			jsWeb.onLoadPageFinished(false ,jsWeb.getCurrentUrl());
			LogUtils.i("load time:" + (System.currentTimeMillis() - jsWeb.getStartTime()) + "millisecond, start hide loading");
			String extraData = JSONUtil.getInstance()
					.addStatus(0)
					.addMessage(context.getString(R.string.web_browser_request_success)).build();
			  	  
			JSEvent.callJSMethod(jsCallback, mehtodName, extraData); 
		}
	}

}
