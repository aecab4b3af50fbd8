/*
 * Stores one boolean, the first-session flag, through PreferenceClient. It reads as true until
 * setIsFirstUseAppSessionFinished writes false, and nothing here sets it back.
 */
package com.quavivik.account;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;

/**
 * 账号模块的本地设置。
 */
public final class Prefs {
    /**
     * 没有保存过用户时读出的默认值。
     */
    public static final String PREF_DEFAULT_USERINFO = "";

    private static final String KEY_FIRST_USE_APP_SESSION = "account_first_use_app_session";

    private Prefs() {
    }

    /**
     * 第一次登录结束之前为 true。
     */
    public static boolean isFirstUseAppSession() {
        // A key never written reads as true.
        return client().getBoolean(KEY_FIRST_USE_APP_SESSION, true);
    }

    public static void setIsFirstUseAppSessionFinished() {
        client().putBoolean(KEY_FIRST_USE_APP_SESSION, false);
    }

    private static PreferenceClient client() {
        // Looked up on every call, through the context AppManager holds.
        return PreferenceClient.getInstance(AppManager.getInstance().getContext());
    }
}
