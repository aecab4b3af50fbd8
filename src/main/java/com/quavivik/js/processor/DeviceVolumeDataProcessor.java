/*
 * Receives the page's device volume message and does nothing with it: process reads no data and
 * sends no reply.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * 设备音量
 */
public class DeviceVolumeDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {

    }
}
