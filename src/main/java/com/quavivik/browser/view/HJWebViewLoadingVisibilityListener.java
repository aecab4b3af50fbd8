/*
 * true shows loading for the layout's current url, and false passes false with the last failing
 * url to handleLoadResult.
 */
package com.quavivik.browser.view;

/**
 * 显示或隐藏loading的event监听器
 */
class HJWebViewLoadingVisibilityListener implements HJWebView.LoadingListener {

    final HJWebViewLayout layout;

    HJWebViewLoadingVisibilityListener(HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingVisibilityChanged(boolean visibility) {
        if (visibility) {
            layout.showLoadingForUrl(layout.getCurrentUrl());
        } else {
            layout.handleLoadResult(false, layout.failingUrl);
        }
    }
}
