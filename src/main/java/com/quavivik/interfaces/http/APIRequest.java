/*
 * Describes one HTTP call: a URL built once from host and path, plus query parameters, headers, a
 * tag, an optional body and a string callback. The constructor fixes the URL. The add and set
 * methods change this object and return it, so calls can be chained. The getters return the field
 * maps themselves, so changes made through them reach the request.
 */
package com.quavivik.interfaces.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * 请求数据的封装类
 *
 * */
public class APIRequest {
    private static final String TAG = "APIRequest";
    /**
     * url
     * */
    private String url;
    /**
     * url连接许多参数
     * */
    private HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * 请求头
     * */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * 用来说明， 什么情况调用的
     * */
    private String tag = "";

    /**
     * 请求体
     * */
    private Object body;

    /**
     * 请求的回调 用于处理请求过程中的回调
     */
    private APIResponse<String> callback;

    public static final String PATH_SEPARATOR = "/";

    /**
     * @param host 请求的地址
     * @param path 请求的地址的path部分拼接
     * */
    public APIRequest(String host, String path) {
        // A null host is rejected at once; a null or empty path leaves the URL equal to the host.
        if (host == null) {
            throw new IllegalArgumentException("url should not be null");
        }
        this.url = host;
        if (!TextUtils.isEmpty(path)) {
            url = joinUrl(PATH_SEPARATOR, url, path);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * 获取到请求参数
     *
     * @return 请求参数
     * */
    public HashMap<String, Object> getRequestParams() {
        // Logs the whole parameter map, values included, on every call.
        Log.d(TAG, "mRequestParams = " + requestParams);
        return requestParams;
    }

    @Deprecated
    public HashMap<String, Object> getParams() {
        return getRequestParams();
    }

    /**
     * 给请求增加参数
     *
     * @param key 参数名
     * @param value 参数值
     *
     * @return 当前请求对象
     * */
    public APIRequest addParam(String key, Object value) {
        // A repeated key overwrites the earlier value.
        requestParams.put(key, value);
        return this;
    }

    public APIRequest addQueryParam(String key, Object value) {
        return addParam(key, value);
    }

    public APIRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 设置请求的tag
     *
     * @param tag 请求的tag
     *
     * @return 当前请求对象
     * */
    public APIRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 获取标记
     *
     * @return 返回当前请求的tag
     * */
    public String getTag() {
        return tag;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Nullable
    public APIResponse<String> getCallback() {
        return callback;
    }

    /**
     * The response stored by setCallback, or null before one came.
     */
    @Nullable
    public APIResponse<String> getResponse() {
        // Returns the same field as getCallback.
        return callback;
    }

    public void setCallback(APIResponse<String> callback) {
        this.callback = callback;
    }


    /**
     * Removes one separator from the end of head and one from the start of tail, then joins them
     * with a single separator. For example, "a.com/" and "/v1" give "a.com/v1". Only one is
     * removed from each side, so "a.com//" and "v1" give "a.com//v1".
     */
    private String joinUrl(String scrim, String head, String tail) {
        if (head.endsWith(scrim)) {
            head = head.substring(0, head.length()-scrim.length());
        }

        if (tail.startsWith(scrim)) {
            tail = tail.substring(scrim.length());
        }
        return head + scrim + tail;
    }
}
