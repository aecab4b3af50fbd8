/*
 * The field name matches the JSON key figureurl_qq_2, so a name-matching parser fills it without
 * annotations.
 */
package com.quavivik.account.social;

/**
 * QQ get_user_info 的返回（只用到头像）。
 */
public class QQUserInfo {
    private String figureurl_qq_2;

    public String getFigureurlqq2() {
        return figureurl_qq_2;
    }
}
