/*
 * Runnable that copies a ShareData into ShareContent and either hands it to a configured share
 * handler or opens the built-in share panel with a result listener. It runs on the main thread via
 * ShareHelper2.shareWebPage and logs the share event on every path.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.model.ShareData;
import com.quavivik.js.JSCallback;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramMedia;

final class ShareTask implements Runnable {

	final ShareData shareData;
	final BrowserConfig host;
	final Activity activity;
	final JSCallback callback;
	final String source;
	final String callbackName;

	ShareTask(ShareData shareData, BrowserConfig host, Activity activity,
			  JSCallback callback, String source, String callbackName) {
		this.shareData = shareData;
		this.host = host;
		this.activity = activity;
		this.callback = callback;
		this.source = source;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		ShareContent content = new ShareContent();
		content.shareTitle = shareData.getTitle();
		content.description = shareData.getDescription();
		content.link = shareData.getLink();
		content.imageUrl = shareData.getImageUrl();
		content.mTag = shareData.getExtraData();
		// Mini-program media is attached only when both user name and path are present; otherwise
		// the content is a plain link share.
		if (shareData.getUserName() != null && shareData.getPath() != null) {
			content.shareMedia = new MiniProgramMedia(shareData.getUserName(),
					shareData.getPath(), shareData.getLink());
		}

		// The config's getLoadingStyle wins over the global BrowserManager share config. With a
		// custom handler no listener is registered, so any JS result depends on that handler.
		BrowserDefaults.ShareHandler sh = null;
		if (host != null && host.getLoadingStyle() != null) {
			sh = host.getLoadingStyle();
		} else {
			sh = BrowserManager.getInstance().getShareConfig();
		}

		if (sh != null) {
			sh.share(activity, content);
		} else {
			// The panel is titled with the share title, and the listener is registered after the
			// panel is shown.
			ShareManager.getInstance(activity).showPanel(activity, content, shareData.getTitle());
			ShareHelper2.shareViaShareSdk(activity, callback, source, callbackName);
		}

		ShareHelper.logShareEvent(activity, content, source);
	}
}
