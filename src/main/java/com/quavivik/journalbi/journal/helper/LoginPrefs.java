/*
 * Stores the user id and login type attached to journal records in a private SharedPreferences
 * file named bi_journal_login, opened through the Context held by AppContextHolder. Every call
 * looks the preferences up again. With no Context set, the getters return an empty string and the
 * setters do nothing.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志中绑定的用户id与登录类型, 存在日志服务所在进程的偏好里
 */
public final class LoginPrefs {

    private static final String PREF_NAME = "bi_journal_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private LoginPrefs() {
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes to disk asynchronously, but a getter called right after it already sees
            // the new value in memory.
            sp.edit().putString(KEY_USER_ID, userId).apply();
        }
    }

    public static String getLoginType() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_LOGIN_TYPE, "");
    }

    public static void setLoginType(String loginType) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_LOGIN_TYPE, loginType).apply();
        }
    }
}
