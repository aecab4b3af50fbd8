/*
 * Shows a short toast about saving the crash log from a background thread, preparing and running
 * that thread's own Looper so the toast can display.
 */
package com.quavivik.common.util;

import android.os.Looper;
import android.widget.Toast;

class CrashLogToast extends Thread {

	final CrashHandler crashHandler;

	CrashLogToast(CrashHandler chandler) {
		crashHandler = chandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "出现闪退了正在把日志保存到sdcard crash目录下", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
