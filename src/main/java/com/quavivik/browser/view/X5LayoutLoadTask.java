/*
 * On a successful auth result, this clears the X5 layout's error flag and loads the url via
 * WebViewHelper with headers.
 */
package com.quavivik.browser.view;

import android.content.Context;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewHelper;

class X5LayoutLoadTask extends BrowserConstants.AuthResultAdapter {

    final X5HJWebViewLayout layout;
    final Context context;
    final String url;

    X5LayoutLoadTask(X5HJWebViewLayout layout, Context context, String url) {
        this.layout = layout;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        // hasError is cleared before loading, so an earlier failure does not carry into this
        // attempt.
        layout.hasError = false;
        WebViewHelper.loadUrlWithHeaders(context, layout.webView, url);
    }
}
