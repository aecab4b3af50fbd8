/*
 * Sonic runtime for the system WebView: copies that view's user agent via WebViewUtils and gives
 * the base runtime its own WorkHandler for posted tasks.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.webkit.WebView;

import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.thread.WorkHandler;

public class HJSonicRuntimeImpl extends SonicRuntimeImpl {
    public HJSonicRuntimeImpl(Context context, WebView webView) {
        super(context);
        userAgent = WebViewUtils.getUserAgent(context, webView);
        taskExecutor = new WorkHandler();
    }
}
