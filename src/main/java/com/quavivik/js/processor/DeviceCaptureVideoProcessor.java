/*
 * Receives the page's video capture request and does nothing with it: process leaves the data
 * unused and sends no callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/*
 * 录制视频
 */
public class DeviceCaptureVideoProcessor implements BaseDataProcessor
{
    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
    }
}
