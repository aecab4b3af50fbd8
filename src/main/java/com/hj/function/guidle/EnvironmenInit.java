/*
 * Chooses the bundle-install endpoint for the active environment. init creates a throwaway
 * instance and runs the inherited initEnvironmen. Each override calls its parent's setup first and
 * then sets HTTP_BINDINSTALL_URL for beta, YZ or ZS.
 */
package com.hj.function.guidle;

import com.hj.utils.EnvironmenUtils;

/**
 * 更新环境设定<BR>
 *
 */
public class EnvironmenInit extends EnvironmenUtils{

	/**
	 * Static and shared, so the latest init call decides the address for every thread that reads
	 * it.
	 */
	public static String HTTP_BINDINSTALL_URL = "http://api.mobile.vendor.example/AppAdvert/GetAppAdvertising.ashx";	//绑定安装链接地址
	
	public static void init(){
		EnvironmenInit initObj = new EnvironmenInit();
		initObj.initEnvironmen();
	}
	
	protected void initBeta(){
		super.initBeta();
		HTTP_BINDINSTALL_URL = "http://beta.api.mobile.vendor.example/AppAdvert/GetAppAdvertising.ashx";
	}
	
	protected void initYZ(){
		super.initYZ();
		HTTP_BINDINSTALL_URL = "http://yz.api.mobile.vendor.example/AppAdvert/GetAppAdvertising.ashx";
	}
	
	protected void initZS(){
		super.initZS();
		HTTP_BINDINSTALL_URL = "http://api.mobile.vendor.example/AppAdvert/GetAppAdvertising.ashx";
	}

	
}
