/*
 * Reads data as a UserInfo but exposes only its two tokens; each getter returns null when data is
 * null.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 修改密码的响应：新的令牌。
 */
public class ModifyPasswordResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private UserInfo mData = new UserInfo();

    public String getAccessToken() {
        return mData == null ? null : mData.getAccessToken();
    }

    public String getRefreshToken() {
        return mData == null ? null : mData.getRefreshToken();
    }
}
