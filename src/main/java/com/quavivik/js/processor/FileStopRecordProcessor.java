/*
 * Ends the current recording and hands its file back to JS as a local resource id. The three
 * callback ids from the request are stored in the shared JSSDK callback map before recording
 * stops. The request itself is then acknowledged, and the recorded path is registered in
 * HJUploadResourceMap so that start-play and upload-audio requests can later find it by that id.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.HashUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

/**
 * Describe: js-sdk stop_record data 处理器
 */
public class FileStopRecordProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
        final FileStopRecordData fileStopRecordData = (FileStopRecordData) data;
        // Keys are the class simple name plus a suffix, such as
        // FileStopRecordProcessor_success_callback, so each new stop request overwrites the ids
        // stored by the previous one.
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_success_callback", fileStopRecordData.getSuccessCallback());
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_fail_callback", fileStopRecordData.getFailCallback());
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_cancel_callback", fileStopRecordData.getCancelCallback());
        String currentFile = JSAudioRecordHelper.instance(context).stopRecord();
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
        if (!TextUtils.isEmpty(currentFile)) {
            String id = "hjlocalresource://audioid" + HashUtils.HashDigester.digest(currentFile);
            HJUploadResourceMap.putData(id, currentFile);
            String successResult = JSONUtil.getInstance().addExtraData("localIds", id).build();
            JSEvent.callJSMethod(callback, JSSDK.getInstance().getCallbackMaps().get(FileStopRecordProcessor.class.getSimpleName() + "_success_callback"), successResult);
        } else {
            // The fail callback receives this plain text rather than a JSONUtil-built result.
            JSEvent.callJSMethod(callback, JSSDK.getInstance().getCallbackMaps().get(FileStopRecordProcessor.class.getSimpleName() + "_fail_callback"), "audio path is empty");
        }
    }
}
