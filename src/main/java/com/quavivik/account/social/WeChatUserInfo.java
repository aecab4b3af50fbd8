/*
 * The field name matches the JSON key headimgurl, so a name-matching parser fills it without
 * annotations.
 */
package com.quavivik.account.social;

/**
 * 微信 userinfo 的返回（只用到头像）。
 */
public class WeChatUserInfo {
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }
}
