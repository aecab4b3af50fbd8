/*
 * Turns background transparency on through the window controller and replies with success. It
 * returns silently, with no reply, when the context is null or the bridge is not an HJWebView.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.R;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

/**
 * 透明
 */

public class WebViewEnableProcessor extends SetBackgroundTransparentDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {
        String result;

        // The instanceof test also rejects a null bridge.
        if (context == null || jsCallback == null || !(jsCallback instanceof HJWebView)) {
            return;
        }
        // The flag is set on the shared controller instance, not on the calling view.
        WebWindowController.getInstance().setBackgroundTransparent(true);
        result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.web_browser_request_success))
                .build();
        JSEvent.callJSMethod(jsCallback, callBack, result);
    }
}
