/*
 * Holds the login screen settings as plain flags and strings, read through getters. Instances come
 * from the nested builder, which writes the fields directly. The builder keeps a single
 * AccountOption and build returns that same object, not a copy. Only the source can change through
 * a public setter after the option is built.
 */
package com.quavivik.account;

/**
 * 登录页配置：HJAccountSDK.init 传入的全局配置，或 LoginActivity.start 传入的临时配置。
 */
public class AccountOption {
    private boolean mIsTrial;
    private boolean mIsMailRegisterDisabled;
    private boolean mIsRegisterSkipInterest;
    private boolean mIsSavePassword;
    private boolean mIsHideCloseButton;
    private boolean mIsSupportFullScreen;
    private boolean mIsDisableLoginBackButton;
    private boolean mIsMobileRegisterGiveGifts;
    /**
     * The three social-login flags start true; the builder has no setters for them.
     */
    private boolean mIsWeChatVisible = true;
    private boolean mIsQQVisible = true;
    private boolean mIsWeiboVisible = true;
    private String mContentAppName;
    private String mContentAppLogoNameFromAsset;
    /**
     * The only field with a public setter, so it can still change after build.
     */
    private String mSource;

    public boolean isTrial() {
        return mIsTrial;
    }

    public boolean isMailRegisterDisabled() {
        return mIsMailRegisterDisabled;
    }

    public boolean isRegisterSkipInterest() {
        return mIsRegisterSkipInterest;
    }

    public boolean isSavePassword() {
        return mIsSavePassword;
    }

    public boolean isHideCloseButton() {
        return mIsHideCloseButton;
    }

    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    public boolean isDisableLoginBackButton() {
        return mIsDisableLoginBackButton;
    }

    public boolean isMobileRegisterGiveGifts() {
        return mIsMobileRegisterGiveGifts;
    }

    public boolean isWeChatVisible() {
        return mIsWeChatVisible;
    }

    public boolean isQQVisible() {
        return mIsQQVisible;
    }

    public boolean isWeiboVisible() {
        return mIsWeiboVisible;
    }

    public String getContentAppName() {
        return mContentAppName;
    }

    public String getContentAppLogoNameFromAsset() {
        return mContentAppLogoNameFromAsset;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public static class AccountOptionBuilder {
        /**
         * Built once per builder: calling a setter after build changes the option already handed
         * out, and calling build twice returns the same object.
         */
        private final AccountOption mOption = new AccountOption();

        public AccountOptionBuilder setTrial(boolean trial) {
            mOption.mIsTrial = trial;
            return this;
        }

        public AccountOptionBuilder setMailRegisterDisabled(boolean disabled) {
            mOption.mIsMailRegisterDisabled = disabled;
            return this;
        }

        public AccountOptionBuilder setRegisterSkipInterest(boolean skip) {
            mOption.mIsRegisterSkipInterest = skip;
            return this;
        }

        public AccountOptionBuilder setSavePassword(boolean savePassword) {
            mOption.mIsSavePassword = savePassword;
            return this;
        }

        public AccountOptionBuilder setHideCloseButton(boolean hide) {
            mOption.mIsHideCloseButton = hide;
            return this;
        }

        /**
         * Unlike the other setters, the name carries an "Is" prefix; it sets the full-screen flag.
         */
        public AccountOptionBuilder setIsSupportFullScreen(boolean fullScreen) {
            mOption.mIsSupportFullScreen = fullScreen;
            return this;
        }

        public AccountOption build() {
            return mOption;
        }
    }
}
