/*
 * Clears the X5 layout's error flag when WebViewHelper prepares a url load.
 */
package com.quavivik.browser.fragment;

import com.quavivik.browser.util.WebViewHelper;

class X5LoadUrlListener implements WebViewHelper.PreLoadCallback {

    final X5JSWebViewFragment fragment;

    X5LoadUrlListener(X5JSWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepare() {
        fragment.getWebViewLayout().setHasError(false);
    }
}
