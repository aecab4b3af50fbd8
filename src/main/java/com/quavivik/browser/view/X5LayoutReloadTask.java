/*
 * On a successful auth result, this loads the X5 layout's url with headers into its web view. The
 * url is read when onSuccess runs, so later changes are picked up.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.actionbar.BrowserConstants;
import com.quavivik.browser.util.WebViewHelper;

class X5LayoutReloadTask extends BrowserConstants.AuthResultAdapter {

    final X5HJWebViewLayout layout;

    X5LayoutReloadTask(X5HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess() {
        WebViewHelper.loadUrlWithHeaders(layout.context, layout.webView, layout.url);
    }
}
