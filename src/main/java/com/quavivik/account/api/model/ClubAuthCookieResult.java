/*
 * Holds the cookie that comes in the response's data object. Every getter allows for data being
 * null, which a JSON null can cause.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号服务响应（只用到公共部分）。
 */
public class ClubAuthCookieResult extends BaseAccountModel {

    /**
     * Starts as an empty Cookie, so a missing data field gives null strings and 0 rather than a
     * null object.
     */
    @SerializedName(value = "data")
    private Cookie mData = new Cookie();

    /**
     * 论坛（club）登录态的cookie：名称、值、写入的域名和过期时间
     */
    static class Cookie {
        @SerializedName("cookieName")
        String cookieName;
        @SerializedName("cookieValue")
        String cookieValue;
        @SerializedName("domains")
        List<String> domains;
        @SerializedName("expiredAt")
        long expiredAt;
    }

    public String getCookieName() {
        return mData == null ? null : mData.cookieName;
    }

    public String getCookieValue() {
        return mData == null ? null : mData.cookieValue;
    }

    public List<String> getDomains() {
        // The list returned is the parsed one, so changes to it change this object; a new empty
        // list is made each time no domains came back.
        return mData == null || mData.domains == null ? new ArrayList<String>() : mData.domains;
    }

    public long getExpireTime() {
        // 0 when there is no data or no expiredAt value.
        return mData == null ? 0 : mData.expiredAt;
    }
}
