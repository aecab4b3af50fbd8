package com.quavivik.account;

import android.text.TextUtils;

import com.quavivik.common.util.HashUtils;

import java.util.regex.Pattern;

/**
 * 账号模块的校验与处理工具。
 */
public final class AccountUtils {
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    private AccountUtils() {
    }

    /**
     * 发给账号服务的密码：原密码的 MD5（与 loginWithMD5Password 传入的形式相同）。
     */
    public static String encryptPassword(String rawPassword) {
        return TextUtils.isEmpty(rawPassword) ? rawPassword : HashUtils.hash(rawPassword);
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字。
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }
}
