/*
 * Builds the description of one HTTP request: a URL, query parameters, headers, an optional token
 * and a user agent. Setters return the subclass type T so calls chain; each subclass passes itself
 * as T and may add a body. Each query parameter is written to both a loopj RequestParams and a
 * plain HashMap, which stay in step as long as addQueryParam is the only writer. hashCode combines
 * every field.
 */
package com.quavivik.framework.request;

import android.text.TextUtils;

import com.quavivik.common.util.StringUtils;
import com.quavivik.framework.app.AppManager;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * API请求
 * 
 * @param <T>
 */
@Deprecated
public class ApiRequest<T extends ApiRequest> implements Serializable {

    public static final String URL_DELIMITER = "/";

    public static final String CONTENT_TYPE_JSON = "application/json";

    private static final String TAG = "APIRequest";

    private String mUrl;

    /**
     * Mirror of mRequestParams keyed by name; a repeated key keeps the last value.
     */
    private HashMap<String, Object> RequestParamsMap = new HashMap<>();

    private RequestParams mRequestParams = new RequestParams();

    private HashMap<String, String> mHeaders = new HashMap<>();

    private String mTokenKey;

    private String mAccessToken;

    /**
     * Read from AppManager when each instance is created, before the constructor body runs;
     * setUserAgent can replace it.
     */
    private String mUserAgent = AppManager.getInstance().getUserAgent();

    /**
     * ApiRequest的构造函数
     * 
     * @param url
     *            请求地址的URL，如果存在path，会用路径分隔符（/）将path拼接在url的末尾。
     * @param path
     *            请求地址的Path
     */
    public ApiRequest(String url, String path) {
        // A null url fails fast. A null or empty path leaves the url as given; otherwise the path
        // is appended after URL_DELIMITER through StringUtils.join.
        if (url == null) {
            throw new IllegalArgumentException("url should not be null");
        }
        mUrl = url;
        if (!TextUtils.isEmpty(path)) {
            mUrl = StringUtils.join(ApiRequest.URL_DELIMITER, mUrl, path);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public HashMap<String, Object> getRequestParamsMap() {
        return RequestParamsMap;
    }

    // ---------------------
    // 添加参数
    // ---------------------
    /**
     * 添加请求的参数
     * 
     * @param key
     *            参数的KEY
     * @param value
     *            参数的值，原始类型
     */
    public T addQueryParam(String key, Object value) {
        // Writes to both stores so getRequestParams and getRequestParamsMap see the same entries;
        // the unchecked cast returns the caller's subclass for chaining.
        mRequestParams.put(key, value);
        RequestParamsMap.put(key, value);
        return (T) this;
    }

    /**
     * 添加请求的一个头参数
     */
    public T addHeader(String key, String value) {
        mHeaders.put(key, value);
        return (T) this;
    }

    /**
     * 添加请求的一批头参数
     */
    public T addHeader(Map<String, String> headers) {
        mHeaders.putAll(headers);
        return (T) this;
    }

    /**
     * 得到请求的头参数
     */
    public HashMap<String, String> getHeaders() {
        // Returns the live map, so changes made through it alter this request's headers.
        return mHeaders;
    }

    // ---------------------
    // 其他
    // ---------------------
    public T setToken(String tokenKey, String accessToken) {
        mTokenKey = tokenKey;
        mAccessToken = accessToken;
        // The token also goes in as an ordinary query parameter; a later call with a different key
        // adds a second entry rather than replacing the first.
        addQueryParam(mTokenKey, mAccessToken);
        return (T) this;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getTokenKey() {
        return mTokenKey;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public int hashCode() {
        // Folds fields in order as hash = 31 * hash + fieldHash, with 0 for null; e.g. a url hash
        // of 5 and an empty param map (hash 0) give 155 after two steps. RequestParams is hashed
        // through its string form.
        int hash = mUrl != null ? mUrl.hashCode() : 0;
        hash = 31 * hash + (RequestParamsMap != null ? RequestParamsMap.hashCode() : 0);
        hash = 31 * hash + (mHeaders != null ? mHeaders.hashCode() : 0);
        hash = 31 * hash + (mTokenKey != null ? mTokenKey.hashCode() : 0);
        hash = 31 * hash + (mAccessToken != null ? mAccessToken.hashCode() : 0);
        hash = 31 * hash + (mUserAgent != null ? mUserAgent.hashCode() : 0);
        hash = 31 * hash + (mRequestParams != null ? mRequestParams.toString().hashCode() : 0);
        return hash;
    }
}
