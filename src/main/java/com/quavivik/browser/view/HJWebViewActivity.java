/*
 * Shows a web page in an activity whose per-launch settings travel through a shared cache instead
 * of the intent. The static start methods store a WebActivityConfig, an optional JSEvent and a
 * lifecycle listener under a timestamp key, and pass only that key and the URL as extras.
 * setTheme, onCreate, onResume and onConfigurationChanged read the config back by that key, and
 * onDestroy removes it unless the system setting to always finish activities is on. The page
 * itself lives in an HJWebViewFragment added under a fixed tag. Most WebView callbacks are
 * forwarded to that fragment's HJWebViewLayout, which is picked up only in onResume, so earlier
 * callbacks find it null and return defaults.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.CompletionCallback;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebLifecycleListener;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.actionbar.ActionBarHelper;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.ActivityUrlStore;
import com.quavivik.browser.util.ShareHelper2;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;
import com.quavivik.share.ShareManager;
import com.quavivik.browser.R;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * HJWebView Activity
 */
public class HJWebViewActivity extends BaseHJWebViewActivity
        implements View.OnClickListener, DownloadListener, LoginSessionManager.LoginListener,
        HJWebView.WebViewCallback, WebWindowController.ExtendedWindowListener, JSSDK.OnJSEventAddListener {

    /**
     * Prefixes tested with startsWith in handleSchemeUrl, so a match on "http" already covers
     * every "https" address and the test is case-sensitive.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    protected static CompletionCallback sJSWebViewActivityListener;
    /**
     * 页面要加载的url地址
     */
    protected String mUrl;
    /**
     * webView tag
     */
    protected String mTag;
    /**
     * HJWebView
     */
    protected HJWebView mWebView;
    /**
     * HJWebView 外层包裹的布局
     */
    HJWebViewLayout mHJWebViewLayout;
    /**
     * Looked up from the cache by the timestamp key in handleIntentData and may be null, so every
     * lifecycle hook checks it before calling.
     */
    protected WebLifecycleListener mLifeCycleCallback;
    /**
     * 状态栏的颜色
     */
    private int mStatusBarColor = 0;
    /**
     * 打开页面时生成的时间key，用于存取当前页面的配置
     */
    private String mTimeOfJSEventKey;
    /**
     * 整个页面的配置信息
     */
    private WebActivityConfig mWebBrowserOptions;
    /**
     * 当前透明背景是否是支持
     */
    private boolean mIsTransparentBackground = false;
    /**
     * 当前状态栏是否是暗色模式
     */
    private boolean mIsSetStatusBarDarkMode = false;
    /**
     * 当前底部导航栏是否是暗色模式
     */
    private boolean mIsSetNavigationBarDarkMode = false;
    /**
     * 当前的底部导航栏背景色
     */
    private int mNavigationBarColor = 0;
    /**
     * 返回按钮的图片
     */
    private int mBackButtonImageResourceID;
    /**
     * 返回按钮，要不要变成关闭按钮
     */
    private boolean mIsBackButtonBeCloseStatus = true;
    /**
     * 打开当前页面的来源，从配置信息中取
     */
    private String mSource;
    /**
     * 显示Fragment
     */
    protected HJWebViewFragment mFragment;
    /**
     * 上传文件的Callback
     */
    private ValueCallback mUploadMessage;
    /**
     * 5.0以上的系统处理上传图片的Callback
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Actionbar的辅助类
     */
    protected ActionBarHelper mHjActionBarHelper;

    /**
     * 自动化埋点注入代码 start
     */
    static {
        // Runs once at class load so that clickJoinPoint is set before any click can reach
        // onClick.
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        // Each click builds a fresh join point from the static part and this view, then hands it
        // to onClickAdvice with the shared OnClickAspect instance; the view is passed twice, once
        // as the call argument and once as the tracked view.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, view);
    }

    private static final void onClickBody(HJWebViewActivity activity, View view, JoinPoint joinPoint) {
    }

    /**
     * Builds the single static part that describes the onClick(View) signature and stores it in
     * clickJoinPoint for reuse on every click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HJWebViewActivity.java", HJWebViewActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.browser.view.HJWebViewActivity", "android.view.View", "v", "", "void"), 647);
    }

    /**
     * The click body runs only when AutoTrackViewUtils.onViewClick returns false; when it returns
     * true the body is skipped, and the null result is discarded by onClick.
     */
    private static final Object onClickAdvice(HJWebViewActivity activity, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View view1) {
        if (!AutoTrackViewUtils.onViewClick(view1)) {
            onClickBody(activity, (View)(new Object[] { view1 })[0], proceedingJoinPoint);
        }
        return null;
    }

    /**
     * Declared without an initializer, so the value assigned by the earlier static block is not
     * reset to null when this declaration is reached.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    /**
     * 自动化埋点注入代码 end
     */

    @Override
    public void setTheme(int resid) {
        // The framework can apply the theme before onCreate runs, so the config must already be
        // fetched here to choose the translucent theme; handleIntentData has not run yet at this
        // point.
        mTimeOfJSEventKey = getIntent().getStringExtra("web_view_js_event_key_of_time");
        mWebBrowserOptions = (WebActivityConfig) WebViewCache.getHistoryStack().getConfig(mTimeOfJSEventKey);
        // With nothing cached under this key, the default options are stored under it, so the
        // lookups in onCreate and onResume then return this same object instead of null.
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
            WebViewCache.getHistoryStack().put(mTimeOfJSEventKey, mWebBrowserOptions);
        }

        LogUtil.debug("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey + " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> web_view_js_event_key_of_time"
                + " mWebBrowserOptions --> " + mWebBrowserOptions);

        // After the fallback above this is false only if the default options themselves are null,
        // in which case the fields keep their initial values, including a back button that becomes
        // a close button.
        if (mWebBrowserOptions != null) {
            mIsTransparentBackground = mWebBrowserOptions.isTransparentBackground();
            mIsBackButtonBeCloseStatus = mWebBrowserOptions.isBackButtonCloseStatus();
            mBackButtonImageResourceID = mWebBrowserOptions.getBackButtonImageResId();
            //设置是否显示加载中的提示文案
            mIsShowLoadingPage = mWebBrowserOptions.isShowLoadingPage();
        }

        // A transparent background replaces whatever theme was requested with the platform
        // translucent, title-less theme.
        if (mIsTransparentBackground) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the action bar height, URL, key and colours are ready when
        // the base class builds its views; handleIntentData may already have called finish() for a
        // non-web URL, and the rest of onCreate still runs.
        setActionBarHeight();
        handleIntentData(getIntent());
        BrowserContextRegistry.getInstance().setShareListener(this, this);
        BrowserContextRegistry.getInstance().setMiniProgramShareListener(this, this);

        LogUtil.debug("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey + " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> web_view_js_event_key_of_time");
        //从缓存中取出start时存入的配置
        if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
            // The requested orientation is applied before super.onCreate, while the window is
            // still being set up.
            mWebBrowserOptions = (WebActivityConfig) WebViewCache.getHistoryStack().getConfig(mTimeOfJSEventKey);
            if (mWebBrowserOptions != null) {
                setRequestedOrientation(mWebBrowserOptions.getOrientation());
            }
        }
        super.onCreate(savedInstanceState);

        // Uses the back-button values that setTheme read from the config.
        setBackButtonStatus(mIsBackButtonBeCloseStatus, mBackButtonImageResourceID);
        ActivityUrlStore.getInstance().register(this, "");

        //设置Activity状态栏的颜色
        setStatusBarColor(this, mStatusBarColor, mIsSetStatusBarDarkMode);
        //设置Activity底部导航栏的颜色
        setNavigationBarColor(this, mNavigationBarColor);
        // The navigation bar theme comes from the global BrowserManager, while its dark mode flag
        // comes from this page's config.
        setNavigationBarTheme(this, BrowserManager.getInstance().getNavigationBarTheme(), mIsSetNavigationBarDarkMode);

        mHjActionBarHelper = new ActionBarHelper();
        // After recreation the fragment manager restores the fragment under this tag, so it is
        // looked up first; adding unconditionally would stack a second page on top.
        mFragment = (HJWebViewFragment) getSupportFragmentManager().findFragmentByTag("hj_web_view_fragment");

        if (mFragment == null) {
            // commitAllowingStateLoss lets the add go through even if the instance state has
            // already been saved, at the cost of the add being lost on a later restore.
            mFragment = HJWebViewFragment.newInstance(mUrl, mTimeOfJSEventKey);

            //添加Fragment显示在Activity里
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root_view, mFragment, "hj_web_view_fragment").commitAllowingStateLoss();
        }

        //Fragment初始化完成后的回调
        mFragment.setHJWebFragmentInitedListener(new HJWebViewActivityInitCallback(this));
    }

    /**
     * 当有activity的结果返回的时候调用此方法
     * @param requestCode 当前调用的requestCode
     * @param resultCode 当前调用的resultCode
     * @param data 当前返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.info("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
        //将处理权交给HJWebViewFragment
        if (mFragment != null) {
            // Every result is handed to the fragment, which owns the file chooser and other
            // requests; super is not called here.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback) {
        // mHJWebViewLayout is assigned only in onResume; before that the chooser request is
        // dropped and nothing is done with the callback here.
        if(null != mHJWebViewLayout){
            mHJWebViewLayout.openFileChooser(valueCallback);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        if(null != mHJWebViewLayout){
            mHJWebViewLayout.openFileChooser(valueCallback, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        if(null != mHJWebViewLayout){
            mHJWebViewLayout.openFileChooser(valueCallback, acceptType, capture);
        }
    }

    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
        if(null != mHJWebViewLayout){
            // Returning false when no layout exists tells the WebView that no chooser was shown.
            return mHJWebViewLayout.onShowFileChooser(webView, uploadFile, fileChooserParams);
        }

        return false;
    }

    /**
     * 初始化定义的Actionbar
     */
    final void initActionBar() {
        // Expects onCreate to have run, since it uses mFragment and mHjActionBarHelper without
        // null checks.
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
        }
        //初始化Actionbar的样式
        mHjActionBarHelper.setupActionBar(this, mFragment.webView(), mWebBrowserOptions);
        //设置actionbar是否展示
        setActionBarEnable(mWebBrowserOptions.isActionBarEnabled());
    }

    /**
     * 处理intent data
     */
    private void handleIntentData(Intent intent) {

        // With a null intent all fields keep their previous values and only the scheme check and
        // tag fallback run.
        if (intent != null) {
            mUrl = intent.getStringExtra("web_view_url");
            mTimeOfJSEventKey = intent.getStringExtra("web_view_js_event_key_of_time");
            // Config and lifecycle listener are fetched by the timestamp key that start put into
            // the intent; both may be null for a key that was never stored or was already removed.
            mWebBrowserOptions = (WebActivityConfig) WebViewCache.getHistoryStack().getConfig(mTimeOfJSEventKey);
            mLifeCycleCallback = WebViewCache.getHistoryStack().getLifecycleListener(mTimeOfJSEventKey);
           //获取状态栏的颜色
            mStatusBarColor = intent.getIntExtra("web_view_status_bar_color", 0);

            if (mWebBrowserOptions != null) {
                mTag = mWebBrowserOptions.getTag();
                mSource = mWebBrowserOptions.getSource();
                // The intent extra takes priority and the config colour is used only when the
                // extra is absent or 0; for example, extra 0 and config 0xFF000000 gives
                // 0xFF000000, so an explicit transparent 0 cannot be passed through the intent.
                if (mStatusBarColor == 0) {
                    mStatusBarColor = mWebBrowserOptions.getStatusBarColor();
                }
                mAppSettingTitle = mWebBrowserOptions.getAppSettingTitle();
                mIsSetStatusBarDarkMode = mWebBrowserOptions.isSetStatusBarDarkMode();
                mNavigationBarColor = mWebBrowserOptions.getNavigationBarColor();
                mIsSetNavigationBarDarkMode = mWebBrowserOptions.isSetNavigationBarDarkMode();
            }
        }

        //处理Url的跳转
        handleSchemeUrl();

        // Without a tag in the config the URL becomes the tag, so removeTag in onDestroy then
        // removes by URL.
        if (TextUtils.isEmpty(mTag)) {
            mTag = mUrl;
        }
    }

    /**
     * 处理Scheme跳转
     * <br/>
     * 如果不是http、https或file地址且有可处理的Activity，则交由系统打开这个URL，关闭当前的Activity
     */
    private void handleSchemeUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            // For example "tel:123" fails all three prefix tests; if an app can view it, the
            // system opens it and this activity finishes, otherwise the page still tries to load
            // it in the WebView.
            if (!mUrl.startsWith(HTTP)
                    && !mUrl.startsWith(HTTPS)
                    && !mUrl.startsWith("file://")) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                if (urlIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(urlIntent);
                    this.finish();
                }
            }
        }
    }

    /**
     * Rerunning handleIntentData also reruns handleSchemeUrl and refreshes mTag, colours and the
     * lifecycle listener from the cache.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果切换了状态之后，需要重新拿intent里面的数据，否则数据丢失
        handleIntentData(getIntent());
        if (mWebBrowserOptions != null) {
            setRequestedOrientation(mWebBrowserOptions.getOrientation());
        }
        super.onConfigurationChanged(newConfig);
    }

    public static void start(Context context, String url, WebActivityConfig option) {
        // The key is the launch time in milliseconds, so two launches in the same millisecond
        // share a key and the later put replaces the earlier config.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", timestamp);
        intent.putExtra("web_view_url", url);

        if (option == null) {
            option = BrowserManager.getInstance().getDefaultOptions();
        }
        WebViewCache.getHistoryStack().put(timestamp, option);
        // option.getLifecycleListener() may be null; the activity checks for that in every hook.
        WebViewCache.getHistoryStack().addLifecycleListener(timestamp, option.getLifecycleListener());

        // Starting an activity from a non-activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * start 打开一个网页
     *
     * @param context  传入context
     * @param url      网页地址
     * @param event    参数，需要是JSEvent的子类
     * @param <T>      T extends JSEvent
     * @param jsConfig 更多的配置项
     */
    public static <T extends JSEvent> void start(Context context, String url, T event, WebActivityConfig jsConfig) {
        //设置一个默认的配置
        if (jsConfig == null) {
            jsConfig = BrowserManager.getInstance().getDefaultOptions();
        }

        //获取当前的时间戳
        String timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", timestamp);
        intent.putExtra("web_view_url", url);
        // The event, listener and config are all stored under the same timestamp; onDestroy
        // removes them again with removeEvent, removeLifecycleListener and removeConfig.
        WebViewCache.getHistoryStack().put(timestamp, event);
        WebViewCache.getHistoryStack().addLifecycleListener(timestamp, jsConfig.getLifecycleListener());
        WebViewCache.getHistoryStack().put(timestamp, jsConfig);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //直接让fragment后退一步
        if (mFragment != null) {
            // Whenever the fragment exists the back press is handled entirely by it, including
            // closing the page; super runs only when there is no fragment.
            mFragment.back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("KKK onPause");
        // mWebView is assigned only in onResume, so here it is the view from the last resume, or
        // null if none happened yet.
        WebViewUtils.invokeNoArgMethod(mWebView, "onPause");

        //当页面暂停的时候的回调
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(this, mWebView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is read again on every resume so that changes stored in the cache under this
        // key take effect; defaults are used if the entry was removed.
        mWebBrowserOptions = (WebActivityConfig) WebViewCache.getHistoryStack().getConfig(mTimeOfJSEventKey);
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
        }

        //取出WebView和HJWebViewLayout
        if (mFragment != null) {
            // The only place mWebView and mHJWebViewLayout are set; all the forwarding callbacks
            // below depend on this having run.
            mWebView = mFragment.webView();
            mHJWebViewLayout = mFragment.getWebViewLayout();
        }

        //hj-web-commbrowser的生命周期的回调
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(this, mWebView);
        }

        // The title is applied before the WebView itself is resumed.
        setUserDefinedTitle();
        WebViewUtils.invokeNoArgMethod(mWebView, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug("KKK onStop");
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebStop(this, mWebView);
        }

    }

    @Override
    public void onActionBarTitleChanged(final String title) {
        //在主线程中更新标题
        Handler handler = new Handler(Looper.getMainLooper());
        // The title change may arrive on a non-UI thread, so the update is posted to the main
        // looper; a new Handler is created per call.
        handler.post(new HJWebViewActivityTitleTask(this, title));
    }

    @Override
    public void onActionBarActionChanged(NavigatorActionData data) {
        // The check uses the fragment's WebView while the call uses mWebView, which may still be
        // null; the URL then falls back to mUrl, and any exception is printed and swallowed so a
        // bad navigator setting cannot crash the page.
        if (mFragment != null && mFragment.webView() != null) {
            try {
                mHjActionBarHelper.setupNavigator(this, mWebView, data, mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActionBarDoubleClicked() {
        //双击ActionBar的时候，直接滚动到页面的最上方
        super.onActionBarDoubleClicked();
        if (mWebView != null) {
            // Scrolls the page back to its top-left corner.
            mWebView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info("onDestroy time:" + System.currentTimeMillis());

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebDestroy(this, mWebView);
        }


        ActivityUrlStore.getInstance().unregister(this);

        // 开启了"不保留活动"时，保留缓存的数据
        boolean enabled = false;
        // Settings.Global exists only from API 17; on older systems the flag stays false and the
        // cached data is always cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            enabled = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
        }

        // With the always-finish setting on, the activity is destroyed every time the user leaves
        // it and later recreated from the same intent, so the data under this key must survive;
        // otherwise it is cleared here.
        if (!enabled) {
            //清除当前页面缓存的数据
            WebViewCache.getHistoryStack().removeConfig(mTimeOfJSEventKey);
            WebViewCache.getHistoryStack().removeLifecycleListener(mTimeOfJSEventKey);
            WebViewCache.getHistoryStack().removeTag(mTag);
            WebViewCache.getHistoryStack().removeEvent(mTimeOfJSEventKey);
        }

        //将当前Activity从windowController中移除
        WebWindowController.getInstance().clearWindowListener(this);
        LoginSessionManager.getInstance().removeLoginListener(this);
        // Clears the global JSSDK listener whether or not this activity was the one that set it.
        JSSDK.getInstance().setOnJSEventAddListener(null);
        JSMediaPlayHelper.instance(this).stopPlay();
        ShareManager.getInstance(this).clearListeners();
        BrowserContextRegistry.getInstance().removeShareListener(this);
        BrowserContextRegistry.getInstance().removeMiniProgramShareListener(this);
        BISessionManager.getInstance().end(this);
        // The BI session for this activity is ended before its data is cleared.
        BISessionManager.getInstance().clearData();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * sdk分享回调
     *
     * @param data           数据
     * @param callbackString 约定的下一步回调的JS方法名称
     */
    @Override
    public void onShare(Activity context, ShareData data, String callbackString) {
        // mSource comes from the config read in handleIntentData.
        ShareHelper2.shareWebPage(context, this.mWebView, data, mSource, callbackString, null);
    }

    /**
     * 用于打开小程序分享的回调
     *
     * @param context        上下文
     * @param shareInfo      分享信息
     * @param callback       约定的下一步回调的JS方法名称
     */
    @Override
    public void onShare(Activity context, ShareInfo shareInfo, String callback) {
        // Unlike the web-page share, the media share also receives the current config.
        ShareHelper2.shareMedia(context, this.mWebView, shareInfo, mSource, callback, mWebBrowserOptions);
    }

    public HJWebViewFragment getFragment() {
        return mFragment;
    }

    public HJWebViewLayout getHJWebViewLayout() {
        return mHJWebViewLayout;
    }

    @Override
    public void onLogin() {
        if (mHJWebViewLayout != null) {
            LogUtil.debug("onLogin");
            mHJWebViewLayout.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onLogout();
        }
    }

    @Override
    public void onNeedCloseWindow() {
        // The page asked to close its window, so the whole activity finishes.
        LogUtil.debug("onNeedCloseWindow");
        //关闭当前的Activity
        finish();
    }

    @Override
    public void onSetActionBarVisible(boolean show) {
        //设置actionbar是否展示
        setActionBarEnable(show);
    }

    @Override
    public void onSetBackgroundTransparent(boolean isTransparent) {
        if (mFragment != null) {
            // Ignored when the fragment has not been created yet.
            mFragment.setBackgroundTransparent(isTransparent);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            // The download is handed to any app that can view the URL; the user agent,
            // disposition, type and length are not used, and a missing handler is caught and
            // printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        //初始化相关的title配置
        mJSSettingTitle = "";
        // Resets both titles at the start of each load so the previous page's titles do not carry
        // over to the new one.
        mWebSelfTitle = getString(R.string.web_browser_default_title_name);
        try {
            // Rebuilds the navigator with null action data, dropping buttons that the previous
            // page had set.
            mHjActionBarHelper.setupNavigator(this, mWebView, null, mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //交给HJWebViewLayout处理
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        //页面加载完成的逻辑，由HJWebViewLayout处理
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        //将收到的title交给HJWebViewLayout处理
        if (mHJWebViewLayout != null) {
            // The received title is passed to the layout's notifyPageFinished.
            mHJWebViewLayout.notifyPageFinished(webView, title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(null != mHJWebViewLayout){
            // Returning false when no layout exists lets the WebView load the URL itself.
            return mHJWebViewLayout.shouldOverrideUrl(webView, url);
        }

        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if(null != mHJWebViewLayout){
            // A null response means no interception, so the WebView fetches the resource normally.
            return mHJWebViewLayout.interceptUrl(webView, url);
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (mHJWebViewLayout != null) {
            return mHJWebViewLayout.interceptRequest(view, request);
        }
        return null;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        //将加载的进度，交个HJWebViewLayout，由它来做应该做的处理
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
                                String failingUrl) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (mHJWebViewLayout != null) {
            // Errors reported with request details go to a separate layout method from the older
            // errorCode form.
            mHJWebViewLayout.onReceivedRequestError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mHJWebViewLayout != null) {
            // False without a layout leaves the message to the WebView's default console handling.
            return mHJWebViewLayout.onConsoleMessage(consoleMessage);
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // All JavaScript dialog hooks return false, so the WebView's default handling applies to
        // prompts, alerts, confirms, timeouts and unload prompts.
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }


    /**
     * 当显示视频全屏的时候，直接将当前的CustomView传过去，容器由HJWebViewLayout去处理
     * @param view 显示全屏的View
     * @param customViewCallback 全屏退出的回调
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (mHJWebViewLayout != null) {
            // Without a layout the fullscreen request is ignored and customViewCallback is not
            // called.
            mHJWebViewLayout.showCustomView(view, customViewCallback);
        }
    }

    /**
     * 将全屏的操作交给HJWebViewLayout
     */
    @Override
    public void onHideCustomView() {
        //将全屏销毁的处理交给HJWebViewLayout处理
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.hideCustomView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The listener runs after super, so it can add its own entries to the same outState
        // bundle.
        super.onSaveInstanceState(outState);
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(this, mWebView, outState);
        }
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public <T extends JSEvent> void onJSEventAdd(T t) {
        if (mWebView != null) {
            // Exposes the event object to page script under the name "HJApp"; it is dropped when
            // mWebView is still null, which is the case until the first onResume.
            mWebView.addJavascriptInterface(t, "HJApp");
        }
    }

    private void setActionBarHeight() {
        TitleBarStyle titleBarStyle = BrowserManager.getInstance().getTitleBarStyle();
        // The global title bar height is applied only when positive; otherwise the base class
        // keeps its own height.
        if (titleBarStyle != null && titleBarStyle.getHeight() > 0) {
            setActionBarHeightByDP(titleBarStyle.getHeight());
        }
    }

    /**
     * 添加JSEvent回调接口
     *
     * @param t   JSEvent实例
     * @param <T> 泛型，需要为JSEvent接口实现类
     */
    public <T extends JSEvent> void registerWebViewActivityJSEvent(final T t) {
        //WebView初始化完成之后回调 onJSEventAdd 添加JSEvent
        mFragment.setHJWebFragmentInitedListener(new HJWebViewActivityEventRegister(this, t));
    }
}
