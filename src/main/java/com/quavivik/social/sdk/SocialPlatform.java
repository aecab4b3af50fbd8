/*
 * Maps each platform to a fixed integer and back by scanning all constants.
 */
package com.quavivik.social.sdk;

/**
 * 社交平台；getValue() 是在账号接口和登录结果里传递的整数值。
 */
public enum SocialPlatform {
    PLATFORM_NULL(0),
    PLATFORM_QQ(2),
    PLATFORM_WEIXIN(3),
    PLATFORM_SINA(4);

    private final int mValue;

    SocialPlatform(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 未知取值返回 PLATFORM_NULL。
     */
    public static SocialPlatform valueOf(int value) {
        for (SocialPlatform platform : values()) {
            if (platform.mValue == value) {
                return platform;
            }
        }
        return PLATFORM_NULL;
    }
}
