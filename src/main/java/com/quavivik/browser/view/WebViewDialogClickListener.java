/*
 * Dialog click listener that holds a web view reference; its onClick takes no action for any
 * button.
 */
package com.quavivik.browser.view;

import android.content.DialogInterface;

class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    final X5HJWebView webView;

    WebViewDialogClickListener(final X5HJWebView webview) {
        webView = webview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
