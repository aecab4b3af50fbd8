/*
 * Starts the background bundle-install ad load only when the supplied callback reports a first
 * run.
 */
package com.hj.function.guidle;

import android.app.Activity;

public class BindInstallHJApi {


	/**
	 * 初始化捆绑安装接口<BR>
	 */
	public static void initBindInstall(Activity act,BindInstallIsFirstCallback callback){
		// A null callback counts as not first, so nothing is loaded.
		boolean isFirst = false;
		if(callback != null)
			isFirst = callback.isFirst();

		if(isFirst)
			BindInstallManager.getInstance().startLoadBindInstallData(act);
	}
	
}
