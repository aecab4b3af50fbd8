/*
 * Compresses a locally selected image and uploads it, reporting the result to JS. process accepts
 * only uris with the imageid local resource prefix, resolves them to a file path through
 * HJUploadResourceMap, and answers callbackId with success before any work finishes. uploadImage
 * runs the compression as a TaskExecutor background task and starts the UploadAPI upload from the
 * foreground step once compression returns. The success or fail callback ids in the request are
 * therefore called only after both stages.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.LogUtil;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.imageselector.util.ImageCompressor;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.UploadResult;

/**
 * Describe: js-sdk upload image file data 处理器
 */
public class FileUploadImageProcessor implements BaseDataProcessor {
    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, final JSCallback callback) {

        final FileUploadImageData fileUploadImageData = (FileUploadImageData) data;
        String mUri = fileUploadImageData.getUri();
        // A null uri, or one without the imageid prefix such as an audio id, is not uploaded, but
        // success is still returned.
        if (mUri != null && mUri.startsWith("hjlocalresource://imageid")) {
            uploadImage(fileUploadImageData, HJUploadResourceMap.getPath(mUri), fileUploadImageData.getURL(), callback);
        }
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }

    /**
     * upload media to Server
     * use UploadAPI.uploadFile to upload
     */
    private void uploadImage(final FileUploadImageData mFileUploadData, final String path, final String url, final JSCallback callback) {
        TaskExecutor.execute(new AsyncTask2<String, String>(path) {

            @Override
            protected String onDoInBackground(String source) {
                // Compression runs in the background step, and its result path is handed to
                // onPostExecuteForeground.
                String compressFilePath = ImageCompressor.limitFileSizeDefault(path);
                return compressFilePath;
            }

            @Override
            protected void onPostExecuteForeground(String compressFilePath) {
                // An empty compression result falls back to uploading the original file at path.
                UploadAPI.uploadFile(TextUtils.isEmpty(compressFilePath) ? path : compressFilePath, url, new ApiCallback<UploadResult>() {
                    @Override
                    public void onRequestSuccess(UploadResult entity, int id) {
                        super.onRequestSuccess(entity, id);
                        // As with audio uploads, success needs a non-empty data list, and the
                        // first entry's publish url is sent under the url key.
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            LogUtil.info("upload success" + entity);
                            String result = JSONUtil.getInstance().addExtraData("url", entity.getData().get(0).getPublishUrl()).build();
                            JSEvent.callJSMethod(callback, mFileUploadData.getSuccessCallback(), result);
                        } else {
                            String message = entity == null ? "" + id : entity.getStatus() + entity.getMessage();
                            LogUtil.info("upload fail" + message);
                            String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(message).build();
                            JSEvent.callJSMethod(callback, mFileUploadData.getFailCallback(), result);
                        }
                    }

                    @Override
                    public boolean onRequestFail(UploadResult entity, int id) {
                        super.onRequestFail(entity, id);
                        // A missing entity yields the request id as the message; otherwise status
                        // is followed directly by the server message.
                        String message = entity == null ? "" + id : entity.getStatus() + entity.getMessage();
                        LogUtil.info("upload fail" + message);
                        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(message).build();
                        JSEvent.callJSMethod(callback, mFileUploadData.getFailCallback(), result);
                        return true;
                    }
                });
            }
        });
    }
}
