/*
 * Maps numeric resource update statuses to readable labels, writes each label to the log, and
 * sends it as a debug entry to the JS SDK's debug listener when one is set.
 */
package com.quavivik.browser.util;

import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

final class UpdateStatusListener implements DoraemonManager.UpdateListener {

	/**
	 * Keeps the last label across calls: an unknown code leaves the previous label in place, and
	 * before any known code it is the empty string.
	 */
	String status = "";

	@Override
	public void onUpdateStatus(ResourceItem resourceItem, int status) {
		switch (status) {
			case 1001:
				this.status = "DOWNLOADING";
				break;
			case 1002:
				this.status = "DOWNLOADED";
				break;
			case 1003:
				this.status = "DOWNLOAD_FAILED";
				break;
			case 1004:
				this.status = "UNZIPPED";
				break;
			case 1005:
				this.status = "UNZIP_FAILED";
				break;
			case 1006:
				this.status = "VERIFIED";
				break;
			case 1007:
				this.status = "VERIFY_FAILED";
				break;
			case 1008:
				this.status = "FORCE_UPDATE_NEEDED";
				break;
			default:
				break;
		}
		LogUtil.info(this.status);
		// The entry text is the resource's original name, a colon and the label, e.g.
		// name:UNZIPPED for code 1004.
		HJWebViewLog log = new HJWebViewLog(resourceItem.getOriginalName() + ":" + this.status, HJLogType.DEBUG, HJWebViewLog.NATIVE);
		if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
			JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(log);
		}
	}

	@Override
	public void onUpdateMessage(String message) {

	}
}
