/*
 * Auth result handler for the X5 client: on success it loads the URL with headers via
 * WebViewHelper into the owner's X5 WebView, read at callback time rather than at construction.
 */
package com.quavivik.browser.sonic;

import android.content.Context;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewHelper;

class X5PageLoadTask extends  BrowserConstants.AuthResultAdapter {
    final X5SonicSessionClientImpl owner;
    final Context context;
    final String url;

    X5PageLoadTask(X5SonicSessionClientImpl hostClient, Context appContext, String url) {
        this.owner = hostClient;
        this.context = appContext;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        WebViewHelper.loadUrlWithHeaders(context, owner.webView, url);
    }
}
