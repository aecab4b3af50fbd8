/*
 * Uploads a local file named by data from JavaScript and reports the outcome back through
 * JavaScript callbacks named in that data. process checks the file exists, posts it to host plus
 * path with the given headers, and sends the response text to the success or fail callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.app.AppManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.restvolley.upload.RestRequest;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.RequestBuilder;

import java.io.File;
import java.util.Map;

public class NetworkUploadProcessor implements BaseDataProcessor {

    public static final String FILE = "file";

    @Override
    public void process(Context mContext, BaseJSModelData baseJSModelData, String callbackMethodName, final JSCallback cb) {

        // A null model skips everything without invoking any callback.
        final NetworkUploadData data = (NetworkUploadData) baseJSModelData;

        if (data != null) {

            File file = new File(data.getFilePath());
//No file no post
            if (file.exists()) {

                RestRequest restRequest = new RestRequest(AppManager.getInstance().getContext());
                // Host and path are joined as-is, so host "h" and path "/up" give "h/up" with no
                // separator added.
                RequestBuilder requestBuilder
                        = restRequest.url(data.getHost() + data.getPath());
                requestBuilder = requestBuilder
                        .setHeaders(data.getHeaders())
                        .addFile(FILE, file).post();

                requestBuilder.execute(String.class, new ApiCallback<String>() {

                    @Override
                    public void onSuccess(int statusCode, String response, Map<String, String> headers, boolean isSoftTtl, long networkTime, String fromCache) {
                        // String.valueOf turns a null response into the text "null".
                        JSEvent.callJSMethod(cb, data.getSuccessCallback(), String.valueOf(response));
                    }

                    @Override
                    public void onFail(int statusCode, String response, Map<String, String> headers, boolean isSoftTtl, long networkTime, String fromCache) {
                        // With a null failure body, no callback fires and JavaScript gets no
                        // notice.
                        if (response != null) {
                            JSEvent.callJSMethod(cb, data.getFailCallback(), String.valueOf(response));
                        }
                    }

                });


            }else {
                // A missing file reaches the same fail callback as a network failure.
                JSEvent.callJSMethod(cb, data.getFailCallback(),"file is empty.");
            }

        }
    }

}
