/*
 * Gson fills status and message from the JSON. The defaults of -1 and an empty string remain when
 * a key is absent, so a reply without status counts as a failure.
 */
package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

/**
 * 登录页通过 JS 发出的登录请求的响应 {status, message}，status 为 0 表示成功。
 */
public class AccountJSLoginModel {
    @SerializedName("status")
    private int mCode = -1;

    @SerializedName("message")
    private String mMessage = "";

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mCode == 0;
    }
}
