/*
 * On a successful auth result, this loads the layout's currentUrl with headers into the web view
 * it was built with.
 */
package com.quavivik.browser.view;

import android.webkit.WebView;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewUtils;

/**
 * reload task
 */
class HJWebViewLayoutReloadTask extends BrowserConstants.AuthResultAdapter {

    final HJWebViewLayout layout;
    final WebView view;

    HJWebViewLayoutReloadTask(HJWebViewLayout layout, WebView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        // currentUrl is read when onSuccess runs, not at construction, so a later url change is
        // picked up.
        WebViewUtils.loadUrlWithHeaders(layout.context, view, layout.currentUrl);
    }
}
