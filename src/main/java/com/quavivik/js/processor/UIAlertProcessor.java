/*
 * Answers an alert request by sending a success payload to the callback straight away; this code
 * displays nothing itself.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

public class UIAlertProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String successMethod, JSCallback cb) {
        JSEvent.callJSMethod(cb, successMethod, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build());
    }

}
