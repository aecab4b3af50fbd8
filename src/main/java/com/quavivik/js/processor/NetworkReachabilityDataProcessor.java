/*
 * Answers a network reachability query at once with success and the value from
 * JSNetworkUtil.getNetworkType under the status key; the request data is not read.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.JSNetworkUtil;

/**
 * Describe: js-sdk network_reachability data 处理器
 */
public class NetworkReachabilityDataProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").addExtraData("status", JSNetworkUtil.getNetworkType(context)).build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }
}
