/*
 * Checks the running process's name by matching its pid in ActivityManager's running list.
 */
package com.quavivik.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程相关的辅助方法
 */
public class ProcessUtil {

	/**
	 * 当前进程的进程名；查不到时返回 null
	 */
	private static String getCurrentProcessName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing ActivityManager is treated like an empty list.
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null
				: manager.getRunningAppProcesses();
		if (processes != null) {
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Matches on pid, since several processes of one app share the package name.
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public static boolean isCurrentProcess(Context context, String processName) {
		// A null processName, or a current name that cannot be found, gives false.
		return processName != null && processName.equals(getCurrentProcessName(context));
	}
}
