/*
 * Starts shake detection for the page. process gives the shared ShakeUtil the requested sensor
 * value and starts it, then registers a listener that calls the page's success callback on each
 * shake and acknowledges the request at once. DeviceStopShakeDataProcessor stops the same
 * ShakeUtil instance.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.util.ShakeUtil;

public class DeviceStartShakeDataProcessor implements BaseDataProcessor
{

    /**
     * Held as a field, so the listener reads whichever message this processor handled last; a
     * later process call also changes the success callback used by an earlier listener.
     */
    DeviceStartShakeData mDeviceStartShakeData;

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        final JSCallback callback)
    {
        mDeviceStartShakeData = (DeviceStartShakeData) data;

        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        shakeUtil.setSensorValue(mDeviceStartShakeData.getSensor());
        shakeUtil.start();

        shakeUtil.setOnShakeListener(new ShakeUtil.OnShakeListener()
        {
            @Override
            public void onShake()
            {
                JSEvent.callJSMethod(callback, mDeviceStartShakeData.getSuccess(), "", true);
            }

        });

        JSEvent.callJSMethod(callback, callbackString,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success")
                        .build());

    }
}
