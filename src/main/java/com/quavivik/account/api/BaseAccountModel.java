/*
 * Gson maps the shared "status" and "message" fields of account responses into this class. The
 * code starts at -1, so a body without a status field does not count as success. The message
 * starts as "".
 */
package com.quavivik.account.api;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.request.AbsRequestData;

/**
 * 账号服务响应的公共部分：{status, message, data}，status 为 0 表示成功。
 */
public class BaseAccountModel extends AbsRequestData {
    public static final int CODE_SUCCESS = 0;

    @SerializedName("status")
    private int mCode = -1;

    @SerializedName("message")
    private String mMessage = "";

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Checks the code it is given, not this object's own code: isSuccessCode(0) is true whatever
     * mCode holds.
     */
    public boolean isSuccessCode(int code) {
        return code == CODE_SUCCESS;
    }
}
