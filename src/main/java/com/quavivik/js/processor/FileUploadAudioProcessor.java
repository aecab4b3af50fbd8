/*
 * Uploads a previously recorded audio file named by a local resource id and reports the outcome to
 * JS. process resolves the id through HJUploadResourceMap, starts an UploadAPI upload, and then
 * answers callbackId with success right away, whether or not an upload was started. The upload
 * result arrives later on the successCallback or failCallback id carried by the request.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.LogUtil;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.UploadResult;

/**
 * Describe: js-sdk upload audio data 处理器
 */
public class FileUploadAudioProcessor implements BaseDataProcessor {

    private static final String TAG = "FileUpload";

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, final JSCallback callback) {

        final FileUploadAudioData fileUploadAudioData = (FileUploadAudioData) data;
        String mUri = fileUploadAudioData.getUri();
        // Only uris that begin with the audioid prefix created by stop-record are uploaded; a null
        // uri or any other value skips the upload, yet the caller still gets success.
        if (mUri != null && mUri.startsWith("hjlocalresource://audioid")) {
            uploadAudio(fileUploadAudioData, HJUploadResourceMap.getPath(mUri), fileUploadAudioData.getURL(), callback);
        }
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }


    /**
     * upload media to Server
     * use UploadAPI.uploadFile to upload
     */
    private void uploadAudio(final FileUploadAudioData mFileUploadData, String path, String url, final JSCallback callback) {
        UploadAPI.uploadFile(path, url, new ApiCallback<UploadResult>() {
            @Override
            public void onRequestSuccess(UploadResult entity, int id) {
                super.onRequestSuccess(entity, id);
                // A response counts as success only when it has at least one data entry; the first
                // entry's publish url is returned under the url key, and an empty or missing list
                // is reported as a failure.
                if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                    LogUtil.info("upload success" + entity);
                    String result = JSONUtil.getInstance().addExtraData("url", entity.getData().get(0).getPublishUrl()).build();
                    JSEvent.callJSMethod(callback, mFileUploadData.getSuccessCallback(), result);
                } else {
                    // With no entity the message is just the request id as text, for example 3
                    // becomes "3"; otherwise status and message are joined with no separator.
                    String message = entity == null ? "" + id : entity.getStatus() + entity.getMessage();
                    LogUtil.info("upload fail" + message);
                    String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(message).build();
                    JSEvent.callJSMethod(callback, mFileUploadData.getFailCallback(), result);
                }
            }

            @Override
            public boolean onRequestFail(UploadResult entity, int id) {
                super.onRequestFail(entity, id);
                String message = entity == null ? "" + id : entity.getStatus() + entity.getMessage();
                LogUtil.info("upload fail" + message);
                String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(message).build();
                JSEvent.callJSMethod(callback, mFileUploadData.getFailCallback(), result);
                return true;
            }
        });
    }
}
