/*
 * Answers the page's environment request with a single status-0 JSON reply: user token, app user
 * agent, language tag, package name and a trial flag. It always calls back, and it reads the
 * account state from AccountIntruder at the moment of the call.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Locale;

public class ServiceEnvironmentDataProcessor implements BaseDataProcessor {
	
	public static final String ACCESS_TOKEN = "access_token";
	
	public static final String HJ_USER_AGENT = "hj_user_agent";
	
	public static final String LANGUAGE = "language";
	
	public static final String PACKAGE_NAME = "package_name";
	
	public static final String IS_TRIAL = "is_trial";
	
	//中文
	public static final String DEFAULT_LANGUAGE_ZH_CN = "zh-CN";

	public <D extends BaseJSModelData> void process(Context context, D data, String methodName, JSCallback jsCallback) {
		// A locale set on the SDK takes precedence. Otherwise the device configuration locale is
		// used, which requires a non-null context.
		Locale locale = HJWebBrowserSDK.getInstance().getLocale();
		if (locale == null){
			locale = context.getResources().getConfiguration().locale;
		}
		String extraData = JSONUtil.getInstance()
				.addStatus(0)
				.addMessage(context.getString(R.string.web_browser_request_success))
				.addExtraData(ACCESS_TOKEN, TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken()) ? "" : AccountIntruder.getInstance().getUserToken())
				.addExtraData(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent())
				.addExtraData(LANGUAGE, null != locale ? locale.toString().replace("_", "-") : DEFAULT_LANGUAGE_ZH_CN)
				.addExtraData(PACKAGE_NAME, PackageUtils.getPackageName(context))
				.addExtraData(IS_TRIAL, !AccountIntruder.getInstance().isLogin() && !TextUtils.isEmpty(AccountIntruder.getInstance().getUserToken()))
				.build();
		JSEvent.callJSMethod(jsCallback, methodName, extraData);
	}

}
