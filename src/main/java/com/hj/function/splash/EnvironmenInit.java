/*
 * Holds the address of the splash ad request, which SplashDownloadThread reads after calling init.
 * init builds a throwaway instance only to run the inherited initEnvironmen. Each override below
 * first runs the parent hook, then points HTTP_UPDATE_SPLASH_URL at its own environment's
 * endpoint. The field is static, so the last hook that runs decides the address for every caller.
 */
package com.hj.function.splash;

import com.hj.utils.EnvironmenUtils;

public class EnvironmenInit extends EnvironmenUtils {
	/*********************************************************
	 * http请求参数定义
	 **********************************************************/
	/** 开屏广告更新URL **/
	public static String HTTP_UPDATE_SPLASH_URL = "http://api.mobile.example/AppAdvert/GetAppAdvertising.ashx";

	public static void init() {
		EnvironmenInit initObj = new EnvironmenInit();
		initObj.initEnvironmen();
	}

	@Override
	protected void initBeta() {
		super.initBeta();

		HTTP_UPDATE_SPLASH_URL = "http://beta.api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
	}

	@Override
	protected void initYZ() {
		super.initYZ();

		HTTP_UPDATE_SPLASH_URL = "http://yz.api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
	}

	@Override
	protected void initZS() {
		super.initZS();
		HTTP_UPDATE_SPLASH_URL = "http://api.mobile.example/AppAdvert/GetAppAdvertising.ashx";
	}

}
