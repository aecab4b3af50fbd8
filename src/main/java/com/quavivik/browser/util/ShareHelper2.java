/*
 * Starts share flows on the main thread and wires share results back to JavaScript. shareWebPage
 * and shareMedia only post a ShareTask or ShareMediaTask to the main looper, so they return before
 * sharing starts and can be called from any thread.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.js.JSCallback;
import com.quavivik.share.ShareManager;

public class ShareHelper2 extends ShareHelper {

	public static void shareWebPage(Activity host, JSCallback callback,
									ShareData shareInfo, String source,
									String JSMethodName,
									BrowserConfig config) {
		new Handler(Looper.getMainLooper()).post(new ShareTask(shareInfo, config, host,
				callback, source, JSMethodName));
	}

	public static void shareMedia(Activity host, JSCallback callback,
								  ShareInfo shareInfo, String source,
								  String JSMethodName,
								  BrowserConfig config) {
		new Handler(Looper.getMainLooper()).post(new ShareMediaTask(shareInfo, config, host,
				callback, source, JSMethodName));
	}

	public static void shareViaShareSdk(Context ctx, JSCallback callback,
							String source, String JSMethodName) {

		// The tasks call this right after starting the built-in share flow, so the results of that
		// share reach this JS callback and method name.
		ShareManager.getInstance(ctx).setListener(new ShareResultListener2(source, ctx, callback, JSMethodName));
	}

}
