/*
 * Binds each JS event added to JSSDK to the activity's current web view, reaching the activity
 * through its FragmentInitedCallback.
 */
package com.quavivik.browser.view;

import com.quavivik.common.util.LogUtil;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

class WebViewJSEventAddListener implements JSSDK.OnJSEventAddListener {
    final FragmentInitedCallback listener;

    WebViewJSEventAddListener(final FragmentInitedCallback cb) {
        listener = cb;
    }

    @Override
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        // Without a web view, the event is only logged and is never bound. Otherwise it is exposed
        // to page script as HJApp and answers through the web view.
        if (listener.activity.mWebView == null) {
            LogUtil.debug("KKKKKK mwebview is null");
        } else {
            listener.activity.mWebView.addJavascriptInterface(jsEvent, "HJApp");
            jsEvent.setJSCallback(listener.activity.mWebView);
        }
    }
}
