package com.quavivik.account.api.model;

/**
 * 第三方登录响应的数据部分。
 */
public class ThirdPartLoginInfo {
}
