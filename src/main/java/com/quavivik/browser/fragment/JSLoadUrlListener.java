package com.quavivik.browser.fragment;

import com.quavivik.browser.util.WebViewUtils;

/**
 * Resets the web view layout's load error flag when a url load reported by WebViewUtils becomes
 * ready.
 */
class JSLoadUrlListener implements WebViewUtils.LoadCallback {

    final JSWebViewFragment fragment;

    JSLoadUrlListener(JSWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.getWebViewLayout().setLoadError(false);
    }
}
