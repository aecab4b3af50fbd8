/*
 * Reads a string from PreferenceClient under the model's key and returns it as extra data in a
 * success payload.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageGetData;

public class StorageGetDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String successMethod, JSCallback cb) {
        StorageGetData data = (StorageGetData) baseJSModelData;
        // A missing key yields "" with a success status, so JS cannot tell an absent key from a
        // stored empty value.
        String value = PreferenceClient.getInstance(mContext).getString(data.getKey(), "");
        JSEvent.callJSMethod(cb, successMethod, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").addExtraData(value).build());
    }

}
