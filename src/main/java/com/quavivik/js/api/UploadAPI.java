/*
 * Uploads one local file as a multipart request under the form field file. It adds app-key,
 * access-token and no-cache headers taken from UploadIntruder, then runs the request through
 * ApiRequestManager, which parses the response into UploadResult.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.http.callback.ApiCallback;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.MultipartRequest;
import com.quavivik.interfaces.http.request.ApiRequestManager;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.js.model.UploadResult;
import com.quavivik.js.util.JSApiUtils;

import java.io.File;

/**
 * @ClassName: UploadAPI
 *
 */
public class UploadAPI
{
    public static final String CACHE_CONTROL       = "cache-control";
    public static final String NO_CACHE            = "no-cache";

    public static final String QUAVIVIK_APP_KEY     = "quavivik-app-key";
    public static final String QUAVIVIK_ACCESS_TOKEN = "quavivik-access-token";

    public static final String PARAM_FILE = "file";

    public static void uploadFile(String filePath, String url, ApiCallback<UploadResult> callback)
    {
        // A null or empty url falls back to JSApiUtils.getUploadUrl(). The request path is empty,
        // so the base URL is the whole endpoint.
        String api = TextUtils.isEmpty(url) ? JSApiUtils.getUploadUrl() : url;
        // The File is built from filePath without checking that it exists.
        APIRequest request = new MultipartRequest(api, "").addParam(PARAM_FILE, new File(filePath));

        addHeaders(request);
        ApiRequestManager.instance.execute(request, UploadResult.class, callback, "", HttpConnectOptions.getDefault());
    }


    /**
     * The key and token come from whichever UploadHandler is installed. With none installed, both
     * headers carry the empty strings from UploadHandler.NULL.
     */
    private static void addHeaders(APIRequest request) {
        request.addHeader(QUAVIVIK_APP_KEY, UploadIntruder.getInstance().getUploadAppKey());
        request.addHeader(QUAVIVIK_ACCESS_TOKEN, UploadIntruder.getInstance().getUserToken());
        request.addHeader(CACHE_CONTROL, NO_CACHE);
    }
}
