/*
 * Describes a file upload: target host and path, headers, a file string from the key "file", and
 * success, failure and completion callback names, each bound to a JSON key by Gson's
 * SerializedName. Unlike NetworkRequestData it has no method, params or body.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

public class NetworkUploadData implements BaseJSModelData{
    @SerializedName(value = "host")
    private String mHost;

    @SerializedName(value = "path")
    private String mPath;

    /**
     * Starts as an empty map, so headers can be read and added to without a null check unless a
     * caller sets null.
     */
    @SerializedName(value = "headers")
    private HashMap<String, String> mHeaders = new HashMap<>();

    @SerializedName(value = "file")
    private String mFilePath;

    /**
     * The callback fields are plain strings taken from the keys success, failure and complete;
     * nothing here invokes them.
     */
    @SerializedName(value = "success")
    private String mSuccessCallback;

    @SerializedName(value = "failure")
    private String mFailCallback;

    @SerializedName(value = "complete")
    private String mCompleteCallback;

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public String getSuccessCallback() {
        return mSuccessCallback;
    }

    public void setSuccessCallback(String successCallback) {
        mSuccessCallback = successCallback;
    }

    public String getFailCallback() {
        return mFailCallback;
    }

    public void setFailCallback(String failCallback) {
        mFailCallback = failCallback;
    }

    public String getCompleteCallback() {
        return mCompleteCallback;
    }

    public void setCompleteCallback(String completeCallback) {
        mCompleteCallback = completeCallback;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}
