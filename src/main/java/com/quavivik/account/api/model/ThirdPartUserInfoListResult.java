/*
 * Gson reads the response's data array into ThirdPartUserInfo items. The list starts empty, so a
 * response with no data key yields an empty list. The getter returns the field itself, not a copy.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号已绑定的第三方平台列表。
 */
public class ThirdPartUserInfoListResult extends BaseAccountModel {
    @SerializedName(value = "data")
    private List<ThirdPartUserInfo> mThirdPartUserInfo = new ArrayList<>();

    public List<ThirdPartUserInfo> getThirdPartUserInfo() {
        return mThirdPartUserInfo;
    }
}
