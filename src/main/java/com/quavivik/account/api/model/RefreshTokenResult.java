/*
 * Reads data as a UserInfo and exposes the new tokens and their expiry. Each getter falls back to
 * null or 0 when data is null.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 刷新令牌的响应。
 */
public class RefreshTokenResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private UserInfo mData = new UserInfo();

    public String getAccessToken() {
        return mData == null ? null : mData.getAccessToken();
    }

    public String getRefreshToken() {
        return mData == null ? null : mData.getRefreshToken();
    }

    public long getExpireIn() {
        // 0 both when data is null and when no expiry came back.
        return mData == null ? 0 : mData.getExpireIn();
    }
}
