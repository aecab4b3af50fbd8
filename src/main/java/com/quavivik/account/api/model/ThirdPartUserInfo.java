/*
 * Gson fills the bound platform's SocialPlatform integer from third_party, which
 * ThirdPartInfo.getPlatformName can turn back into a name.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 账号已绑定的一个第三方平台。
 */
public class ThirdPartUserInfo {
    @SerializedName("third_party")
    private int mThirdParty;

    public int getThirdParty() {
        return mThirdParty;
    }
}
