/*
 * true shows loading for the layout's url, and false logs and passes false with the recorded error
 * url to handleLoadError.
 */
package com.quavivik.browser.view;

import com.quavivik.common.util.LogUtil;

class X5LoadingVisibilityListener implements X5HJWebView.X5LoadingListener {

    final X5HJWebViewLayout layout;

    X5LoadingVisibilityListener(X5HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingVisibilityChanged(boolean visibility) {
        if (visibility) {
            layout.showLoading(layout.getUrl());
        } else {
            LogUtil.info("setLoadingVisibleCallback false");
            // The layout's errorUrl is read at the moment visibility turns false.
            layout.handleLoadError(false, layout.errorUrl);
        }
    }
}
