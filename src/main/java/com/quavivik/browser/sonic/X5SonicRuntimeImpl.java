/*
 * Sonic runtime for the X5 WebView: builds the user agent from that view through WebViewHelper and
 * supplies a fresh WorkHandler as the runtime's task executor.
 */
package com.quavivik.browser.sonic;

import android.content.Context;

import com.quavivik.browser.util.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.thread.WorkHandler;

public class X5SonicRuntimeImpl extends SonicRuntimeImpl {
    public X5SonicRuntimeImpl(Context context, X5HJWebView webView) {
        super(context);
        userAgent = WebViewHelper.buildUserAgent(context, webView);
        taskExecutor = new WorkHandler();
    }
}
