/*
 * Reports whether the device's active network is available.
 */
package com.quavivik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getAllNetworkInfo();
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// When there is no active network, false is returned before isAvailable is consulted.
		if(activeNetworkInfo == null){
			return false;
		}
		return activeNetworkInfo.isAvailable();
	}
}
