/*
 * Passes a navigator action change from JS to the ActionBarCallbackManager singleton and then
 * acknowledges the request with success; data must be a NavigatorActionData or the cast throws
 * ClassCastException.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NavigatorActionData;

/**
 * Describe: js-sdk navigator_set_action data 处理
 */
public class NavigatorActionDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        ActionBarCallbackManager.getInstance().onActionBarActionChanged((NavigatorActionData) data);
        String action = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, action);
    }
}
