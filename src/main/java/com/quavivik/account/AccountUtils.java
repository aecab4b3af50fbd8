/*
 * Stateless helpers for account forms: they check a phone number, user name or password, mask a
 * phone or email for display, and hash a password. The regex patterns are compiled once and shared
 * by all callers.
 */
package com.quavivik.account;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.ToastUtils;

import java.util.regex.Pattern;

/**
 * 账号模块的校验与处理工具。
 */
public final class AccountUtils {
    /**
     * Anchored: a 1 followed by exactly ten digits, so "13812345678" passes and "+8613812345678"
     * fails.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");
    /**
     * A first letter plus 3 to 19 more characters, so 4 to 20 in all: "ab_1" passes, "1abc" fails.
     */
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

    private AccountUtils() {
    }

    /**
     * 发给账号服务的密码：原密码的 MD5（与 loginWithMD5Password 传入的形式相同）。
     */
    public static String encryptPassword(String rawPassword) {
        // Null or empty input comes back unchanged rather than hashed, so callers can still see
        // that it is missing.
        return TextUtils.isEmpty(rawPassword) ? rawPassword : HashUtils.hash(rawPassword);
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字。
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    /**
     * 用户名：字母开头，4 到 20 位字母、数字或下划线；不合规时提示用户。
     */
    public static boolean isValidUserName(Context context, String userName) {
        boolean valid = userName != null && USER_NAME.matcher(userName).matches();
        if (!valid) {
            // A failed check also shows the invalid-username toast, so callers don't need to show
            // their own.
            ToastUtils.showToast(context, R.string.msg_invalid_username);
        }
        return valid;
    }

    /**
     * 弱密码：全是数字，或全是同一个字符。
     */
    public static boolean checkWeakPwd(String password) {
        // Empty counts as weak, as does any all-digit value such as "123456".
        if (TextUtils.isEmpty(password) || TextUtils.isDigitsOnly(password)) {
            return true;
        }
        for (int i = 1; i < password.length(); i++) {
            // Every character is compared with the first, so "aaaa" is weak and "aaab" is not.
            if (password.charAt(i) != password.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手机号只显示前三位与后四位：138****1234。
     */
    public static String convertToSecretPhoneNum(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() < 11) {
            return phoneNumber;
        }
        // Longer input keeps its first three and last four characters, e.g. "0213812345678" gives
        // "021****5678".
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
    }

    /**
     * 邮箱只显示用户名的首字母与域名：a***@mail.example。
     */
    public static String convertToSecretEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        // -1 covers null and a missing '@'; 0 is an '@' in first place. In all these cases the
        // input comes back as it is.
        if (at < 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }
}
