/*
 * Holds the settings for one browser launch: which parts of the screen to show, the title, the
 * pass-back and login-skip flags, the tag and source strings, action bar and icon options, the
 * status bar color and a lifecycle callback. Instances are made only through
 * WebBrowserOptionsBuilder, because the constructor is private. Fields are never reassigned after
 * construction, so changing a setting means building a new object. HJWebBrowserSDK keeps one
 * instance as the global default and copies it field by field in start when a launch passes none.
 */
package com.quavivik.browser;

public class WebBrowserOptions {
    private boolean mIsShowShareMenu;
    private boolean mIsShowActionBar;
    private boolean mIsPassBack;
    private String mWebBrowserTitle;
    private boolean mIsShowLoadingProgressBar;
    /**
     * Set only through setIsSupportFullScreen. HJWebBrowserSDK.start does not copy it into the
     * options it builds itself, so those always have it false.
     */
    private boolean mIsSupportFullScreen;
    private WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
    private boolean mIsSkipAccountLogin;
    /**
     * HJWebBrowserSDK.start sets this to the url when it builds the options itself.
     */
    private String mTag;
    private String mSource;
    private ActionBarOptions mActionBarOptions;
    private ActionBarIconOptions mActionBarIconOptions;
    private int mStatusBarColor;
    /**
     * Like full-screen support, this is not carried over when HJWebBrowserSDK.start copies the
     * defaults.
     */
    private boolean mIsDebugPanelVisible;

    /**
     * The arguments are positional, and many adjacent ones are booleans, so swapping two of them
     * in build still compiles; the order here must match the call in build exactly.
     */
    private WebBrowserOptions(boolean isShowShareMenu, boolean isShowActionBar, boolean isPassBack,
                              String webBrowserTitle, boolean isShowLoadingProgressBar, boolean isSupportFullScreen,
                              WebBrowserLifeCycleCallback webBrowserLifeCycleCallback, boolean isSkipAccountLogin,
                              String tag, String source, ActionBarOptions actionBarOptions,
                              ActionBarIconOptions actionBarIconOptions, int statusBarColor,
                              boolean isDebugPanelVisible) {
        mIsShowShareMenu = isShowShareMenu;
        mIsShowActionBar = isShowActionBar;
        mIsPassBack = isPassBack;
        mWebBrowserTitle = webBrowserTitle;
        mIsShowLoadingProgressBar = isShowLoadingProgressBar;
        mIsSupportFullScreen = isSupportFullScreen;
        mWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
        mIsSkipAccountLogin = isSkipAccountLogin;
        mTag = tag;
        mSource = source;
        mActionBarOptions = actionBarOptions;
        mActionBarIconOptions = actionBarIconOptions;
        mStatusBarColor = statusBarColor;
        mIsDebugPanelVisible = isDebugPanelVisible;
    }

    /***
     * 是否显示actionbar分享按钮
     * @return
     */
    public boolean isShowShareMenu() {
        return mIsShowShareMenu;
    }

    /***
     * 是否显示actionbar
     * @return
     */
    public boolean isShowActionBar() {
        return mIsShowActionBar;
    }

    /***
     * 是否需要把参数回传给前端
     * @return
     */
    public boolean isPassBack() {
        return mIsPassBack;
    }

    /***
     * 标题
     * @return
     */
    public String getWebBrowserTitle() {
        return mWebBrowserTitle;
    }

    public boolean isShowLoadingProgressBar(){
        return mIsShowLoadingProgressBar;
    }

    /***
     * 是否是全屏webview
     * @return
     */
    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    /**
     * Carried into per-launch options by HJWebBrowserSDK.start; false unless set on the builder.
     */
    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public ActionBarIconOptions getActionBarIconOptions() {
        return mActionBarIconOptions;
    }

    public WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
        return mWebBrowserLifeCycleCallback;
    }

    public String getTag() {
        return mTag;
    }

    public String getSource() {
        return mSource;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    /**
     * An int color as passed to setStatusBarColor. It is 0 when the builder never set it, while
     * the SDK constructor's defaults use white.
     */
    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public boolean isDebugPanelVisible() {
        return mIsDebugPanelVisible;
    }

    /**
     * Every field starts at the Java default (false, null or 0) and keeps the last value set.
     * There is no validation, so null titles, tags or option objects pass through unchanged.
     */
    public static class WebBrowserOptionsBuilder {
        private boolean mNestedIsShowShareMenu;
        private boolean mNestedIsPassBack;
        private boolean mNestedIsShowActionBar;
        private String mNestedWebBrowserTitle;
        private boolean mNestedIsSupportFullScreen;
        private WebBrowserLifeCycleCallback mNestedWebBrowserLifeCycleCallback;
        private boolean mNestedIsShowLoadingProgressBar;
        private boolean mNestedIsSkipAccountLogin;
        private String mNestedTag;
        private String mNestedSource;
        private ActionBarOptions mNestedActionBarOptions;
        private ActionBarIconOptions mNestedActionBarIconOptions;
        private int mNestedStatusBarColor;
        private boolean mNestedIsDebugPanelVisible;

        /**
         * Despite the method name, this sets the value that isShowShareMenu returns.
         */
        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean isShareDefaultMenu) {
            this.mNestedIsShowShareMenu = isShareDefaultMenu;
            return this;
        }

        public WebBrowserOptionsBuilder setIsPassBack(boolean isPassBack) {
            this.mNestedIsPassBack = isPassBack;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowActionBar(boolean isShowActionBar) {
            this.mNestedIsShowActionBar = isShowActionBar;
            return this;
        }

        public WebBrowserOptionsBuilder setWebBrowserTitle(String webBrowserTitle) {
            this.mNestedWebBrowserTitle = webBrowserTitle;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean isShowLoadingProgressBar) {
            this.mNestedIsShowLoadingProgressBar = isShowLoadingProgressBar;
            return this;
        }

        public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(WebBrowserLifeCycleCallback webBrowserLifeCycleCallback) {
            this.mNestedWebBrowserLifeCycleCallback = webBrowserLifeCycleCallback;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
            this.mNestedIsSupportFullScreen = isSupportFullScreen;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            this.mNestedIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        public WebBrowserOptionsBuilder setTag(String tag) {
            this.mNestedTag = tag;
            return this;
        }

        public WebBrowserOptionsBuilder setSource(String source) {
            this.mNestedSource = source;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions) {
            this.mNestedActionBarOptions = actionBarOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarIconOptions(ActionBarIconOptions actionBarOptions) {
            this.mNestedActionBarIconOptions = actionBarOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setStatusBarColor(int statusBarColor) {
            this.mNestedStatusBarColor = statusBarColor;
            return this;
        }

        public WebBrowserOptionsBuilder setDebugPanelVisible(boolean isDebugPanelVisible) {
            this.mNestedIsDebugPanelVisible = isDebugPanelVisible;
            return this;
        }

        /**
         * Reads the builder's current values at call time, so a builder can be changed and built
         * again to get a separate options object. Referenced objects such as ActionBarOptions are
         * shared by reference between the two.
         */
        public WebBrowserOptions build() {
            return new WebBrowserOptions(mNestedIsShowShareMenu, mNestedIsShowActionBar, mNestedIsPassBack,
                    mNestedWebBrowserTitle, mNestedIsShowLoadingProgressBar,
                    mNestedIsSupportFullScreen, mNestedWebBrowserLifeCycleCallback, mNestedIsSkipAccountLogin,
                    mNestedTag, mNestedSource, mNestedActionBarOptions, mNestedActionBarIconOptions,
                    mNestedStatusBarColor,mNestedIsDebugPanelVisible);
        }
    }
}
