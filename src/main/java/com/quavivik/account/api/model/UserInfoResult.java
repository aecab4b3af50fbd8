/*
 * Gson binds the response's data object to a UserInfo. The field has no initial value, so
 * getUserInfo returns null when data is missing.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 登录、注册、游客账号、cookie 换取用户信息的响应。
 */
public class UserInfoResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
