/*
 * Process-wide entry point, created eagerly, that holds the current AccountOption and three
 * listener slots for the login flow to read. init replaces the option and pushes each of its flags
 * to AccountManager as one of a pair of open/close calls. It also writes the full-screen flag to
 * PreferenceClient under "is_support_full_screen". Until init runs, the option is the builder
 * default. startLogin and startSecureSettingActivity only launch their activities.
 */
package com.quavivik.account;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.common.preference.PreferenceClient;

/**
 * 账号 SDK 入口：保存全局登录配置和登录页的回调。
 */
public class HJAccountSDK {
    private static final HJAccountSDK sInstance = new HJAccountSDK();

    /**
     * Builder defaults: every boolean false except the three social-login flags, which are true.
     */
    private AccountOption mAccountOption = new AccountOption.AccountOptionBuilder().build();
    private OnLoginCompleteListener mOnLoginCompleteListener;
    private OnLoginActivityFinishListener mOnLoginActivityFinishListener;
    private OnAccountEventListener mOnAccountEventListener;

    public static HJAccountSDK getInstance() {
        return sInstance;
    }

    /**
     * 保存全局配置，并写入登录页（LoginJSEvent、LoginActivity）读取的本地开关。
     */
    public static void init(Context context, AccountOption option) {
        // option must not be null: its getters are called right after it is stored.
        sInstance.mAccountOption = option;
        AccountManager manager = AccountManager.instance();
        // Each flag always makes one call of its pair, so a later init fully overwrites the
        // switches set by an earlier one.
        if (option.isTrial()) {
            manager.openTrial();
        } else {
            manager.closeTrial();
        }
        // Inverted: skipping the interest step closes it.
        if (option.isRegisterSkipInterest()) {
            manager.closeInterest();
        } else {
            manager.openInterest();
        }
        if (option.isHideCloseButton()) {
            manager.hideCloseButton();
        } else {
            manager.showCloseButton();
        }
        if (option.isSavePassword()) {
            manager.supportSavePassword();
        } else {
            manager.notSupportSavePassword();
        }
        // Also inverted: disabled mail registration closes it.
        if (option.isMailRegisterDisabled()) {
            manager.closeRegisterMail();
        } else {
            manager.openRegisterMail();
        }
        // The full-screen flag is stored as a preference, not passed to AccountManager.
        PreferenceClient.getInstance(context).putBoolean("is_support_full_screen", option.isSupportFullScreen());
    }

    public static void startLogin(Activity activity) {
        LoginActivity.start(activity);
    }

    /**
     * An instance method, unlike startLogin, so it is called through getInstance().
     */
    public void startSecureSettingActivity(Activity activity, boolean isPayPasswordVisible, boolean isRealNameVisible) {
        SecureSettingActivity.start(activity, isPayPasswordVisible, isRealNameVisible);
    }

    public AccountOption getAccountOption() {
        return mAccountOption;
    }

    public OnLoginCompleteListener getOnLoginCompleteListener() {
        return mOnLoginCompleteListener;
    }

    /**
     * Each listener slot holds one listener; setting another replaces it and null clears it.
     */
    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        mOnLoginCompleteListener = listener;
    }

    public OnLoginActivityFinishListener getOnLoginActivityFinishListener() {
        return mOnLoginActivityFinishListener;
    }

    public void setOnLoginActivityFinishListener(OnLoginActivityFinishListener listener) {
        mOnLoginActivityFinishListener = listener;
    }

    public OnAccountEventListener getOnAccountEventListener() {
        return mOnAccountEventListener;
    }

    public void setOnAccountEventListener(OnAccountEventListener listener) {
        mOnAccountEventListener = listener;
    }

    public interface HandleLoginResultCallback {
        void onSuccess(UserInfo userInfo);

        void onFailure(String errorMessage);
    }

    public interface CloseWindowCallback {
        void closeLoginWindow();
    }

    /**
     * The listener is given a HandleLoginResultCallback, through which it reports success with a
     * UserInfo or failure with a message.
     */
    public interface OnLoginCompleteListener {
        void onSuccess(UserInfo userInfo, int channelType, HandleLoginResultCallback callback);

        void onFailure(HandleLoginResultCallback callback);
    }

    /**
     * The listener is given a CloseWindowCallback to call back on.
     */
    public interface OnLoginActivityFinishListener {
        void beforeCloseWindow(CloseWindowCallback callback);
    }

    public interface OnAccountEventListener {
        void onEvent(String eventName);
    }
}
