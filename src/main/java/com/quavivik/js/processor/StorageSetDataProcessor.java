/*
 * Stores a JS-supplied value under the model's key through PreferenceClient and reports success.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.StorageSetData;

public class StorageSetDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String successMethod, JSCallback cb) {
        StorageSetData data = (StorageSetData) baseJSModelData;
        // toString turns numbers or JSON objects into their text form, and StorageGetDataProcessor
        // reads them back as strings; a null value throws here before anything is written.
        String value = data.getValue().toString();
        PreferenceClient.getInstance(mContext).putString(data.getKey(), value);
        JSEvent.callJSMethod(cb, successMethod, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build());
    }

}
