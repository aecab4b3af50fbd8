/*
 * Shares a screenshot of the current page when the view is tapped. It uses the WebView URL when
 * the activity is an X5HJWebViewActivity with a WebView, and the fallback URL otherwise. A
 * one-element boolean array shared with PageRefreshCallback blocks new taps until the share
 * reports that it has finished.
 */
package com.quavivik.browser.actionbar;

import android.view.View;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.util.ShareHelper;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;

final class PageRefreshClickListener implements View.OnClickListener {
    /**
     * An array, so the callback can flip the flag that this final field shares; only index 0 is
     * read.
     */
    final boolean[] inProgress;
    final String fallbackUrl;
    final ActionBarActivity activity;

    /** Constructs the click listener with its dependencies. */
    PageRefreshClickListener(boolean[] inProgress, String fallbackUrl, ActionBarActivity activity) {
        this.inProgress = inProgress;
        this.fallbackUrl = fallbackUrl;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        doRefresh(v);
    }

    /** Runs the action for the current page URL; ignored while one is in flight. */
    private void doRefresh(View v) {
        if (inProgress[0]) {
            return;
        }
        String targetUrl = fallbackUrl;

        if (activity instanceof X5HJWebViewActivity && ((X5HJWebViewActivity) activity).getWebView() != null) {
            targetUrl = ((X5HJWebViewActivity) activity).getWebView().getUrl();
        }
        // Without a connection, a network-unavailable toast is shown and the flag is never set.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, "没有网络，请检查网络设置");
        } else {
            ShareHelper.shareScreenshot(activity, targetUrl, new PageRefreshCallback(this));
        }
    }
}
