/*
 * Auth result handler that, on success, loads the URL with headers into the owning client's
 * WebView; owner.webView is read only when onSuccess runs, so it reflects any release done
 * meanwhile.
 */
package com.quavivik.browser.sonic;

import android.content.Context;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewUtils;

class PageLoadTask extends BrowserConstants.AuthResultAdapter {
    final SonicSessionClientImpl owner;
    final Context context;
    final String url;

    PageLoadTask(SonicSessionClientImpl hostClient, Context appContext, String url) {
        this.owner = hostClient;
        this.context = appContext;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        WebViewUtils.loadUrlWithHeaders(context, owner.webView, url);
    }
}
