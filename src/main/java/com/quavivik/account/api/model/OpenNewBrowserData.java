/*
 * Gson fills the one url field from the JSON; it stays null when the key is missing.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * 登录页请求用新的网页窗口打开的地址（navigator_openNewBrowser）。
 */
public class OpenNewBrowserData implements BaseJSModelData {
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
