/*
 * This completion callback sets the X5 layout's needsClearHistory flag and clears nothing itself.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.actionbar.BrowserConstants;

class X5LayoutFlagCallback implements BrowserConstants.CompletionCallback {

    final X5HJWebViewLayout layout;

    X5LayoutFlagCallback(X5HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.needsClearHistory = true;
    }
}
