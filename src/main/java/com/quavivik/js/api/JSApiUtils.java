/*
 * Keeps one process-wide protocol choice and builds the file-upload URL for the current
 * RunTimeManager environment. The protocol affects only the release endpoint and any unlisted
 * environment, while alpha and beta use fixed http URLs.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.RunTimeManager;

public class JSApiUtils {

    /**
     * HTTP
     */
    public static final String HTTP = "http";
    /**
     * HTTPS
     */
    public static final String HTTPS = "https";

    /**
     * Defaults to http until setNetworkProtocol is called, and is shared by all callers.
     */
    private static String mNetworkProtocol = "http";

    /**
     * 设置网络请求的协议 http/https
     *
     * @param protocol protocol
     */
    public static void setNetworkProtocol(String protocol) {
        // TextUtils.equals is null-safe, so a null protocol fails both checks and throws.
        if (!TextUtils.equals(protocol, "http")
                && !TextUtils.equals(protocol, "https")) {
            throw new IllegalArgumentException("protocol must be http or https.");
        }

        mNetworkProtocol = protocol;
    }

    private static final String URL_UPLOAD_FILE_RELEASE = "://upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_BETA = "http://upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_ALPHA = "http://qa-upload.example/v1/file";

    /**
     * 获取上传文件的url地址
     *
     * @return upload file url
     */
    public static String getUploadUrl() {
        String url;
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_ALPHA:
                url = URL_UPLOAD_FILE_ALPHA;
                break;
            case ENV_BETA:
                url = URL_UPLOAD_FILE_BETA;
                break;
            case ENV_RELEASE:
                url = mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
                break;
            default:
                url = mNetworkProtocol + URL_UPLOAD_FILE_RELEASE;
                break;
        }
        return url;
    }
}
