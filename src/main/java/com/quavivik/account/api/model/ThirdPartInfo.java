/*
 * Converts between the lowercase platform names and SocialPlatform's integer values, and looks up
 * the SDK credential for a platform value. getValue and getPlatformName undo each other for the
 * three known platforms. Any other input gives PLATFORM_NULL's value in one direction and an empty
 * string in the other.
 */
package com.quavivik.account.api.model;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;

/**
 * 第三方平台：登录页用的平台名（qq、wechat、weibo）与 SocialPlatform 取值之间的换算。
 */
public class ThirdPartInfo {
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WEIBO = "weibo";

    public static int getValue(String platformName) {
        // Matching is exact and case-sensitive, so "QQ" falls through to PLATFORM_NULL. Calling
        // equals on the constant means a null name does the same instead of throwing.
        if (QQ.equals(platformName)) {
            return SocialPlatform.PLATFORM_QQ.getValue();
        } else if (WECHAT.equals(platformName)) {
            return SocialPlatform.PLATFORM_WEIXIN.getValue();
        } else if (WEIBO.equals(platformName)) {
            return SocialPlatform.PLATFORM_SINA.getValue();
        }
        return SocialPlatform.PLATFORM_NULL.getValue();
    }

    public static String getPlatformName(int value) {
        switch (SocialPlatform.valueOf(value)) {
            case PLATFORM_QQ:
                return QQ;
            case PLATFORM_WEIXIN:
                return WECHAT;
            case PLATFORM_SINA:
                return WEIBO;
            // PLATFORM_NULL and every platform not listed above give an empty string; getAppID
            // does the same.
            default:
                return "";
        }
    }

    public static String getAppID(Context context, int value) {
        switch (SocialPlatform.valueOf(value)) {
            case PLATFORM_QQ:
                // Each platform reads a different credential: QQ its own app id, WeChat the SDK's
                // general getAppId, and Weibo its app key.
                return SocialSdk.getQQAppId(context);
            case PLATFORM_WEIXIN:
                return SocialSdk.getAppId(context);
            case PLATFORM_SINA:
                return SocialSdk.getWeiboKey(context);
            default:
                return "";
        }
    }
}
