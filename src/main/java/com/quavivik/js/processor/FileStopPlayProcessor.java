/*
 * Stops whatever the shared JSMediaPlayHelper is playing and answers the request with success; no
 * fields of data are read, so the request contents do not change the outcome.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * Describe: 停止播放录音Data处理器
 */
public class FileStopPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        JSMediaPlayHelper.instance(context).stopPlay();
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }
}
