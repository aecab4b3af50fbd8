/*
 * Installs a new UpdateStatusListener on the DoraemonManager singleton so that resource update
 * progress gets logged.
 */
package com.quavivik.browser.util;

import com.quavivik.doraemon.DoraemonManager;

/**
 * 更新监控
 */
public class UpdateMonitor {

	public static void registerUpdateListener() {
		DoraemonManager.getInstance().setUpdateListener(new UpdateStatusListener());
	}

}
