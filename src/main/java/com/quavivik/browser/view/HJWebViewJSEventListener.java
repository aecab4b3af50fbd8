/*
 * Attaches each JS event the JSSDK reports as added to the activity's web view under the script
 * name HJApp. It also points the event's callback at that web view.
 */
package com.quavivik.browser.view;

import com.quavivik.common.util.LogUtil;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

class HJWebViewJSEventListener implements JSSDK.OnJSEventAddListener {

    final HJWebViewActivityInitCallback parent;

    HJWebViewJSEventListener(HJWebViewActivityInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public <T extends JSEvent> void onJSEventAdd(T event) {
        // Events that arrive before the init callback sets mWebView are logged and dropped, not
        // queued.
        if (parent.activity.mWebView == null) {
            LogUtil.debug("KKKKKK mwebview is null");
            return;
        }

        parent.activity.mWebView.addJavascriptInterface(event, "HJApp");
        event.setJSCallback(parent.activity.mWebView);
    }
}
