/*
 * Saves the image from the long-press hit test result it was built with, for any clicked button
 * index.
 */
package com.quavivik.browser.view;

import android.content.DialogInterface;
import android.webkit.WebView;

class HJWebViewLongPressListener implements DialogInterface.OnClickListener {

    final HJWebView view;
    final WebView.HitTestResult result;

    HJWebViewLongPressListener(HJWebView view, WebView.HitTestResult result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        view.saveImage(result);
    }
}
