/*
 * Base activity for the built-in browser. It applies full-screen window flags from the intent
 * before the layout is set, and registers with ActionBarCallbackManager so JS can change the
 * title. On destroy it undoes that registration and clears shared state: the loading dialog, media
 * playback and share listeners. Title handling keeps three values: an app-set title that overrides
 * a JS-set title, and a default web title.
 */
package com.quavivik.browser.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.StatusBarHelper;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.LoadingDialog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;

/**
 * 内置浏览器基础页
 */
public abstract class BaseHJWebViewActivity extends ActionBarActivity implements BrowserContextRegistry.MiniProgramShareListener, BrowserContextRegistry.ShareListener, ActionBarCallbackManager.OnActionBarChangedListener {

    /**
     * A color of 0 is treated as no color given, so setStatusBarColor skips it; this also means
     * fully transparent 0x00000000 is never applied.
     */
    public static final int DEFAULT_STATUS_BAR_COLOR_VALUE = 0;

    /**
     * Same sentinel for setNavigationBarColor: 0 skips the navigation bar color call.
     */
    public static final int DEFAULT_NAVIGATION_BAR_COLOR_VALUE = 0;

    public static final String HJ_WEB_VIEW_FRAGMENT_TAG = "hj_web_view_fragment";

    public static final String METHOD_NAME_ON_RESUME = "onResume";
    public static final String METHOD_NAME_ON_PAUSE = "onPause";

    /**
     * Boolean intent extra read by setFullScreenStatus; when absent it counts as false.
     */
    public static final String JS_WEB_VIEW_IS_FULL_SCREEN = "js_web_view_is_full_screen";

    public static final String JS_WEB_VIEW_IS_TRANSPARENT_BACKGROUND = "js_web_view_is_transparent_background";

    protected boolean mIsTransparentBackground = false;

    // 是否显示loading页面
    protected boolean mIsShowLoadingPage;

    /**
     * Set in onDestroy to the ALWAYS_FINISH_ACTIVITIES system setting on API 17 and above, and to
     * 0 on older devices.
     */
    protected int alwaysFinish;

    protected static final int FILECHOOSER_RESULTCODE = 1;
    protected String mUrl;
    protected String mSource;
    protected String mTag;
    /**
     * Title last set by JS; always stored, even when an app title stops it from being shown.
     */
    public String mJSSettingTitle;
    /**
     * App-set title; when not empty it wins over any JS title.
     */
    public String mAppSettingTitle;
    protected String mWebSelfTitle;

    /**
     * Window flags are applied before super.onCreate and setContentView; the observer registered
     * here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreenStatus();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_web_view);
        setTitle("");
        ActionBarCallbackManager.getInstance().registerObserver(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LoadingDialog.getInstance().isShowing()) {
            LoadingDialog.getInstance().dismiss();
        }
        // Reset first so devices below API 17, where Settings.Global does not exist, keep 0.
        alwaysFinish = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alwaysFinish = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        ActionBarCallbackManager.getInstance().unRegisterObserver(this);
        JSMediaPlayHelper.instance(this).stopPlay();
        ShareManager.getInstance(this).clearListeners();
    }

    /**
     * Example: with mAppSettingTitle "Home", a JS title "Cart" is stored but the bar keeps "Home";
     * with no app title, "Cart" is shown, and an empty JS title leaves the bar as it was.
     */
    @Override
    public void onActionBarTitleChanged(String title) {
        mJSSettingTitle = title;
        if( !TextUtils.isEmpty(mAppSettingTitle) ){
            // 如果app设置有title，在js调用native方法不再改变title
            return ;
        }
        if( !TextUtils.isEmpty(mJSSettingTitle) ){
            // 使用js设置的title
            setTitle(mJSSettingTitle);
            LogUtil.info("set action bar title, js setting title:"+mJSSettingTitle);
        }
    }

    @Override
    public void onActionBarActionChanged(NavigatorActionData actionData) {

    }

    /**
     * 设置状态栏全屏状态
     */
    protected void setFullScreenStatus() {
        // Without an intent no flags are touched, leaving the window's defaults.
        if (getIntent() == null) {
            return;
        }
        boolean isFullScreen = getIntent().getBooleanExtra(JS_WEB_VIEW_IS_FULL_SCREEN, false);
        if (isFullScreen) {
            // The opposite flag is cleared before one is set, so this method never leaves
            // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN set together.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * 返回按钮样式
     *
     * @param isBackButtonBeCloseStatus true为设置成关闭样式；false设置自定义返回图标
     * @param backButtonResId           自定义返回按钮图标
     */
    protected void setBackButtonStatus(boolean isBackButtonBeCloseStatus, int backButtonResId) {
        // actionbar
        setIsBackButtonBeCloseStatus(isBackButtonBeCloseStatus);
        if (isBackButtonBeCloseStatus) {
            setBack(R.drawable.web_browser_btn_close);
        } else {
            // A resource id of 0 means none was given and falls back to the default back icon.
            setBack(backButtonResId == 0 ? R.drawable.common_icon_actionbar_back : backButtonResId);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(Activity context, int color, boolean needWhiteFont) {
        if (color != DEFAULT_STATUS_BAR_COLOR_VALUE) {
            StatusBarHelper.setStatusBarColor(context, color, needWhiteFont);
        }
    }

    /**
     * 设置虚拟导航栏颜色
     */
    public void setNavigationBarColor(Activity context, int color){
        if(color != DEFAULT_NAVIGATION_BAR_COLOR_VALUE){
            StatusBarHelper.setNavigationBarColor(context, color);
        }
    }

    /**
     * 设置虚拟导航栏底部按钮颜色
     */
    public void setNavigationBarTheme(Activity context, BrowserDefaults.NavigationBarStyle buttonStyle, boolean themeFlag){
        // A null style leaves the navigation bar buttons unchanged.
        if(buttonStyle != null){
            buttonStyle.apply(context, themeFlag);
        }
    }

    protected void setUserDefinedTitle() {
        // Reset to the default resource name on every call; if no app title is set, the bar's
        // current title is left as is.
        mWebSelfTitle = getString(R.string.web_browser_default_title_name); //default name

        if( !TextUtils.isEmpty(mAppSettingTitle) ){
            setTitle(mAppSettingTitle);
            LogUtil.info("set action bar title, app setting title:"+mAppSettingTitle);
        }
    }

    @Override
    public void onShare(Activity activity, ShareData shareData,
                        String callback) {
    }

    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String callback) {

    }

    public String getmAppSettingTitle() {
        return mAppSettingTitle;
    }

    public String getmJSSettingTitle() {
        return mJSSettingTitle;
    }

    public String getmWebSelfTitle() {
        return mWebSelfTitle;
    }
}
