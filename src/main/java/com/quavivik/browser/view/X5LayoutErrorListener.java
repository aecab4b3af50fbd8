/*
 * On the X5 layout's fail page, retry clears hasError and reloads the layout's url. Close finishes
 * the host context when it is an Activity.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.browser.view.loading.FailPage;

class X5LayoutErrorListener implements FailPage.FailPageListener {

    final X5HJWebViewLayout layout;

    X5LayoutErrorListener(X5HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRetry() {
        // Retry does nothing unless an error url has been recorded.
        if (!TextUtils.isEmpty(layout.errorUrl)) {
            layout.hasError = false;
            layout.loadUrl(layout.url);
        }
    }

    @Override
    public void onClose() {
        if (layout.context != null && layout.context instanceof Activity) {
            ((Activity) layout.context).finish();
        }
    }
}
