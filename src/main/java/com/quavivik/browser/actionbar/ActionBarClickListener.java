/*
 * Handles taps on the action bar back button. When the config asks to finish, the activity closes
 * at once; otherwise the tap goes to the owning helper's handleBack, which tries the page script,
 * a filter or the web history first.
 */
package com.quavivik.browser.actionbar;

import android.view.View;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.WebViewOptions;
import com.tencent.smtt.sdk.WebView;

class ActionBarClickListener implements View.OnClickListener {

    final WebViewOptions config;
    final ActionBarActivity activity;
    final WebView webView;
    final WebActionBarHelper owner;

    ActionBarClickListener(WebActionBarHelper owner, WebViewOptions config, ActionBarActivity activity, WebView webView) {
        this.owner = owner;
        this.config = config;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // shouldFinish is read on every tap, not when the listener is attached.
        if (config.shouldFinish()) {
            activity.finish();
        } else {
            owner.handleBack(activity, webView, config);
        }
    }
}
