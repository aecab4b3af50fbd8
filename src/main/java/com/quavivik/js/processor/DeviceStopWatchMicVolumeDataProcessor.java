/*
 * Ends microphone volume watching. It stops the shared JSAudioRecordHelper, acknowledges the page
 * with success, and then deletes the temporary recording file whose path the start handler
 * defines. Once recording stops, the start handler's poll task no longer reschedules itself.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.FileUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class DeviceStopWatchMicVolumeDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        JSAudioRecordHelper.instance(context).stopRecord();

        JSEvent.callJSMethod(callback, callbackString,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success")
                        .build());
        
        FileUtil.deleteFile(DeviceStartWatchMicVolumeDataProcessor.MIC_VOLUME_AAR_PATH);
    }
}
