/*
 * Pauses playback in the shared JSMediaPlayHelper for this context, then replies to the page with
 * a success status; the reply does not depend on whether anything was playing.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSMediaPlayHelper;

/**
 * 暂停播放音乐
 */
public class FilePausePlayProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        JSMediaPlayHelper.instance(context).pause();

        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackString, result);
    }

}
