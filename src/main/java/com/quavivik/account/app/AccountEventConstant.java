package com.quavivik.account.app;

/**
 * 账号事件广播 键值
 */

public class AccountEventConstant {

    /**
     * 点击登录按钮
     */
    public static final String EVENT_COM_QUAVIVIK_PASS_ON_LOGIN_BTN_CLICKED = "com.quavivik.pass.onLoginBtnClicked";

}
