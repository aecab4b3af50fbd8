/*
 * Describes one network request: host, path, method, query params, body and headers, plus the
 * names of success, failure and completion callbacks. Each field is bound to a JSON key by Gson's
 * SerializedName. toString renders only the request parts and leaves the three callback names out.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.util.HashMap;

public class NetworkRequestData implements BaseJSModelData {

    @SerializedName(value = "host")
    private String mHost;

    @SerializedName(value = "path")
    private String mPath;

    @SerializedName(value = "method")
    private String mMethod;

    /**
     * Params and headers start as empty maps, so a Gson-parsed object without those keys still
     * returns a map from the getters; a setter can replace either map with null.
     */
    @SerializedName(value = "params")
    private HashMap<String, String> mParams = new HashMap<>();

    @SerializedName(value = "body")
    private String mBody;

    @SerializedName(value = "headers")
    private HashMap<String, String> mHeaders = new HashMap<>();

    /**
     * The three callback fields are plain strings from the keys success, failure and complete;
     * this class only stores them and never calls anything.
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

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, String> params) {
        mParams = params;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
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

    @Override
    public String toString() {
        // Each %s goes through String.valueOf, so null fields print as null and maps print through
        // HashMap.toString, e.g. host = a,path = /b,method = GET,params = {k=v},body =
        // null,headers = {}.
        return String.format("host = %s,path = %s,method = %s,params = %s,body = %s,headers = %s", mHost, mPath, mMethod, mParams, mBody, mHeaders);
    }

}
