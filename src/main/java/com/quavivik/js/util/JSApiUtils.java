/*
 * Picks the file upload endpoint for the environment that AppManager reports. Alpha, beta and
 * release each map to a fixed URL, and any other value falls back to the release URL.
 */
package com.quavivik.js.util;

import com.quavivik.framework.app.AppManager;

/**
 * JS API Utils
 */
public class JSApiUtils {

    /**
     * 上传文件的地址
     *
     * @return 地址
     */
    public static String getUploadUrl() {
        String URL_UPLOAD_FILE = null;
        switch (AppManager.getInstance().getEnvironment()) {
            case ENV_ALPHA:
                URL_UPLOAD_FILE = URL_UPLOAD_FILE_ALPHA;
                break;
            case ENV_BETA:
                URL_UPLOAD_FILE = URL_UPLOAD_FILE_BETA;
                break;
            case ENV_RELEASE:
                URL_UPLOAD_FILE = URL_UPLOAD_FILE_RELEASE;
                break;
            // Any environment not matched above gets the release URL, so the method never returns
            // null.
            default:
                URL_UPLOAD_FILE = URL_UPLOAD_FILE_RELEASE;
                break;
        }

        return URL_UPLOAD_FILE;
    }

    /**
     * Does nothing; the protocol argument is ignored.
     */
    @Deprecated
    public static void setNetworkProtocol(String protocol) {
    }

    ////////////////// private field//////////////////
    private static final String URL_UPLOAD_FILE_ALPHA = "http://qadfs.upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_BETA = "http://dfs.upload.example/v1/file";
    private static final String URL_UPLOAD_FILE_RELEASE = "https://dfs.upload.example/v1/file";
}
