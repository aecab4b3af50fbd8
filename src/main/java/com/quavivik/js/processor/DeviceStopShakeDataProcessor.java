/*
 * Stops shake detection on the same ShakeUtil singleton that the start handler configured, then
 * replies to the page with a success status. The reply is sent whether or not detection was
 * running.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.ShakeUtil;

public class DeviceStopShakeDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {

        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        shakeUtil.stop();

        JSEvent.callJSMethod(callback, callbackString,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success")
                        .build());

    }
}
