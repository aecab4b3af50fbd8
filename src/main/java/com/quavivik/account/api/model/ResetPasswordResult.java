/*
 * Gson fills the nested Data object from the response's data key, and each getter reads one of its
 * four fields. Data starts as an empty instance, so a missing data key makes the getters return
 * null fields. A JSON null can still clear the field, so every getter checks mData and returns
 * null rather than throwing.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 找回密码第一步的响应：账号绑定的手机、邮箱与校验令牌。
 */
public class ResetPasswordResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private Data mData = new Data();

    public String getUserName() {
        return mData == null ? null : mData.userName;
    }

    public String getEmail() {
        return mData == null ? null : mData.email;
    }

    public String getMobile() {
        return mData == null ? null : mData.mobile;
    }

    public String getValidToken() {
        return mData == null ? null : mData.validToken;
    }

    static class Data {
        @SerializedName("user_name")
        String userName;
        @SerializedName("email")
        String email;
        @SerializedName("mobile")
        String mobile;
        @SerializedName("valid_token")
        String validToken;
    }
}
