/*
 * Click handler for a dialog: whichever button is pressed, it asks the web view to save the image
 * that the hit-test result captured at construction points to.
 */
package com.quavivik.browser.view;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

class HitTestDialogListener implements DialogInterface.OnClickListener {
    final WebView.HitTestResult hitTestResult;
    final X5HJWebView webView;

    HitTestDialogListener(X5HJWebView webView, WebView.HitTestResult hitTestResult) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.webView.saveImage(hitTestResult);
    }

}
