/*
 * Shows the action bar through the shared WebWindowController when the request comes from an
 * X5HJWebView, then replies success. The override replaces the ShowActionBarDataProcessor
 * behaviour, and its reply text comes from the x5browser resources.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.x5browser.R;

public class EnableX5WebViewFlagProcessor extends ShowActionBarDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName,
                                                    JSCallback callback) {
        String jsonAfterProcessData;
        if (context != null) {
            // The check limits this handler to X5HJWebView callbacks, even though the action bar
            // state itself lives on the singleton. A null context or any other callback gets
            // neither the change nor a reply.
            if (callback != null && callback instanceof X5HJWebView) {
                WebWindowController.getInstance().setActionBarVisible(true);
                jsonAfterProcessData = JSONUtil.getInstance()
                        .addStatus(JSEvent.STATUS_SUCCESS)
                        .addMessage(context.getString(R.string.web_browser_request_success))
                        .build();

                JSEvent.callJSMethod(callback, jsMethodName, jsonAfterProcessData);
            }
        }
    }

}
