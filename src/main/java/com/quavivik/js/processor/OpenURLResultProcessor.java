/*
 * Opens a URL from the JS model in an external viewer through an ACTION_VIEW intent and tells JS
 * whether starting it worked. Any exception, such as a null URL or no activity to handle the
 * intent, is caught and reported as failure with the URL in the message.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.OpenURLResult;

public class OpenURLResultProcessor implements BaseDataProcessor {

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String successMethod, JSCallback cb) {
        try {
            OpenURLResult openURLResult = (OpenURLResult) baseJSModelData;
            String url =openURLResult.getURL();
            if (!url.startsWith("http")) {
                url = "http:" + url;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            JSEvent.callJSMethod(cb, successMethod, JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build());
        } catch (Exception e) {
            JSEvent.callJSMethod(cb, successMethod, JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(((OpenURLResult) baseJSModelData).getURL()+" :url error").build());
        }
    }

}
