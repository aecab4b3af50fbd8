/*
 * Two debugging helpers: i() writes text to a file under the external storage root, and
 * getNetworkInfo() flattens the active network's NetworkInfo into one readable string.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;

import com.quavivik.common.util.FileUtil;
import com.quavivik.common.util.NetworkUtils;

/**
 * @ClassName: DebugUtil.java
 * @Description: 调试日志， 输出日志文件到sdcard/HJApp/login/debug.txt
 */
public class DebugUtil
{
	/***
	 * 
	 * @Description 输出调试日志。
	 * @param logString
	 */
	public static void i(String logString)
	{
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// The path is rebuilt from the external storage root on every call. Each entry gets a
		// "---" suffix as a separator, and true is passed as the last argument.
		FileUtil.writeText(rootPath + "/HJApp/login/debug.txt", logString
				+ "---", true);
	}

	/***
	 * 
	 * @Description 获取网络状态。
	 * @param context
	 * @return 获取网络状态信息。
	 */
	public static String getNetworkInfo(Context context)
	{
		String info = "";
		final NetworkInfo activeNetwork = NetworkUtils
				.getActiveNetworkInfo2(context);
		if (activeNetwork != null)
		{
			// The last label reads isconnectedToProvisioningNetwork, but its value comes from
			// isConnectedOrConnecting().
			String ActiveNetworkInfo = "type:" + activeNetwork.getTypeName()
					+ ", subTypeName: " + activeNetwork.getSubtypeName()
					+ ", state:" + activeNetwork.getState()
					+ ", detailedState:" + activeNetwork.getDetailedState()
					+ ", reason:" + activeNetwork.getReason() + ", extra:"
					+ activeNetwork.getExtraInfo() + ", roaming:"
					+ activeNetwork.isRoaming() + ", failover:"
					+ activeNetwork.isFailover() + ", isAvailable:"
					+ activeNetwork.isAvailable()
					+ ", isconnectedToProvisioningNetwork:"
					+ activeNetwork.isConnectedOrConnecting();
			return ActiveNetworkInfo;
		} else
		{
			// When there is no active network the result is the empty string, never null, so
			// callers can concatenate it directly.
			return info;
		}
	}
}
