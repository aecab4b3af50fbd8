/*
 * Begins a new audio recording into the app's audio cache and acknowledges the JS request at once
 * with success.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSAudioRecordHelper;

import java.io.File;

/**
 * Describe: js-sdk 开始录音 data 处理器
 */
public class FileStartRecordDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Each recording gets a new file in the audio cache directory, named by the current time
        // in milliseconds with an .amr extension.
        String mCurrentAudioPath = FileUtil.getAudioCachePath(context) + File.separator + timestamp + ".amr";

        LogUtil.debug("audioPath: " + mCurrentAudioPath);
        JSAudioRecordHelper.instance(context).startRecord(mCurrentAudioPath);
        // Success is sent without checking whether recording actually started.
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }
}
