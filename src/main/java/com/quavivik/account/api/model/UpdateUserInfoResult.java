/*
 * Gson reads the response's data value as a boolean telling whether the user-name change
 * succeeded. An absent key leaves it false.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 修改用户名的响应。
 */
public class UpdateUserInfoResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private boolean mUpdateUserNameSuccess;

    public boolean isUpdateUserNameSuccess() {
        return mUpdateUserNameSuccess;
    }
}
