/*
 * On a successful auth result, this clears the layout's load error flag and loads the url through
 * WebViewUtils with headers, into the layout's web view.
 */
package com.quavivik.browser.view;

import android.content.Context;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewUtils;

/**
 * Loads the given url into the layout's web view
 */
class HJWebViewLayoutLoadTask extends BrowserConstants.AuthResultAdapter {

    final HJWebViewLayout layout;
    final Context context;
    final String url;

    HJWebViewLayoutLoadTask(HJWebViewLayout layout, Context context, String url) {
        this.layout = layout;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        // The flag is cleared before loading, so an earlier failure does not carry into this
        // attempt.
        layout.loadError = false;
        WebViewUtils.loadUrlWithHeaders(context, layout.webView, url);
    }
}
