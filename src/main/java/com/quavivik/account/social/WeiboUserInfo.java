/*
 * The field name matches the JSON key avatar_large, so a name-matching parser fills it without
 * annotations.
 */
package com.quavivik.account.social;

/**
 * 微博 users/show 的返回（只用到头像）。
 */
public class WeiboUserInfo {
    private String avatar_large;

    public String getAvatarLarge() {
        return avatar_large;
    }
}
