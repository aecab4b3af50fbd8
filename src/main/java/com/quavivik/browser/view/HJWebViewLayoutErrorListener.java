/*
 * On the system web view layout's fail page, retry clears the layout's error flag and reloads its
 * current url. Close finishes the host when it is an Activity.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.browser.view.loading.FailPage;

/**
 * 错误页按钮点击\事件处理器
 */
class HJWebViewLayoutErrorListener implements FailPage.FailPageListener {

    final HJWebViewLayout layout;

    HJWebViewLayoutErrorListener(HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRetry() {
        // Retry acts only when a failing url has been recorded, and otherwise the button does
        // nothing.
        if (!TextUtils.isEmpty(layout.failingUrl)) {
            // The flag is reset before loading, so the new attempt starts without the earlier
            // error state.
            layout.loadError = false;
            layout.loadUrl(layout.currentUrl);
        }
    }

    @Override
    public void onClose() {
        // 关闭WebViewAcitvity
        if (layout.context != null && layout.context instanceof Activity) {
            ((Activity) layout.context).finish();
        }
    }
}
