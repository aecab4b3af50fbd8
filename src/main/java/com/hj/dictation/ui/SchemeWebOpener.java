/*
 * Runnable holding a PushSchemeActivity and a URL; when run, it opens that URL in
 * JSWebViewActivity, started from the stored activity.
 */
package com.hj.dictation.ui;

import com.quavivik.browser.JSWebViewActivity;

/**
 * 推送链接 hjdictation://host/web?url=... ：主界面打开后，在应用内浏览器里打开该网页
 */
class SchemeWebOpener implements Runnable {

	final PushSchemeActivity activity;
	final String url;

	SchemeWebOpener(PushSchemeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		JSWebViewActivity.start(activity, url);
	}
}
