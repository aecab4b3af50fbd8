/*
 * Hosts a web page in an X5 WebView fragment and relays the web view's client callbacks, file
 * chooser requests, login, share and window events to the fragment's layout or to the action bar
 * helper. start() stores the options, and optionally a JS event and listener, in the
 * WebViewManager history stack under a timestamp key carried in the intent. setTheme, onCreate,
 * onResume and onConfigurationChanged read them back by that key and fall back to the default
 * config. onCreate adds the fragment once, and when the fragment reports it is initialised the
 * static completion callback fires and the action bar is built. mWebView and mHJWebViewLayout are
 * assigned only in onResume, so the layout-forwarding callbacks do nothing before then; onDestroy
 * drops the key's entries unless the system always-finish-activities setting is on.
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

import com.quavivik.browser.CompletionCallback;
import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.WebViewManager;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.X5WebViewListener;
import com.quavivik.browser.actionbar.WebActionBarHelper;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.browser.util.ActivityUrlStore;
import com.quavivik.browser.util.ShareHelper3;
import com.quavivik.browser.util.WebViewHelper;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.share.ShareManager;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5HJWebViewActivity extends BaseHJWebViewActivity implements View.OnClickListener, LoginSessionManager.LoginListener, X5HJWebView.WebViewListener, WebWindowController.ExtendedWindowListener, JSSDK.OnJSEventAddListener, DownloadListener {

    /**
     * Zero means no colour chosen yet: the intent extra is read first, and the options'
     * getProgressColor() value is used only while this is still 0.
     */
    private int mStatusBarColor = 0;
    protected WebActionBarHelper mHjActionBarHelper;
    protected String mUrl;
    protected X5HJWebViewFragment mFragment;
    /**
     * Listener stored in the history stack under the intent key; it is told about pause, resume,
     * stop, destroy and state saving together with the current web view.
     */
    protected X5WebViewListener mLifeCycleCallback;
    protected X5HJWebView mWebView;
    /**
     * Static and shared by every instance; it is invoked at most once, when a fragment finishes
     * initialising, and is then set to null.
     */
    protected static CompletionCallback sJSWebViewActivityListener;
    /**
     * History key removed in onDestroy: the options' getShareUrl() value, or mUrl when that is
     * empty.
     */
    String mTag;

    /**
     * Key built from System.currentTimeMillis() in start(); it indexes options, listener, JS event
     * and web view state in the history stack, and also names the boolean kept in the saved-state
     * Bundle.
     */
    private String mTimeOfJSEventKey;
    private String mSource;
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    private int mBackButtonImageResourceID; // 返回按钮图片id

    private boolean mIsTransparentBackground = false;
    X5HJWebViewLayout mHJWebViewLayout;
    private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final int FILECHOOSER_RESULTCODE = 1;
    private boolean mIsSetStatusBarDarkMode = false;
    private int mNavigationBarColor = 0;
    private boolean mIsSetNavigationBarDarkMode = false;
    /**
     * Starts true and is overwritten from the options' getAllowJs() whenever options are found.
     */
    private boolean mIsBackButtonBeCloseStatus = true;
    private WebViewOptions mWebBrowserOptions;

    @Override
    public void setTheme(int resid) {
        // The key is read straight from the intent here because this runs apart from
        // handleIntentData, which has not set the field yet.
        mTimeOfJSEventKey = getIntent().getStringExtra("web_view_js_event_key_of_time");
        mWebBrowserOptions = WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey);

        // When nothing is stored under the key, the default config is stored under it, so the
        // later getOptions calls in onCreate, onResume and onSaveInstanceState find an entry.
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager2.getInstance().getDefaultConfig();
            WebViewManager.getHistoryStack().addOptions(mTimeOfJSEventKey, mWebBrowserOptions);
        }

        if (mWebBrowserOptions != null) {
            mIsTransparentBackground = mWebBrowserOptions.getFullScreen();
            mIsBackButtonBeCloseStatus = mWebBrowserOptions.getAllowJs();
            mBackButtonImageResourceID = mWebBrowserOptions.getTimeout();
            mIsShowLoadingPage = mWebBrowserOptions.getPullToRefresh();
        }

        // A true getFullScreen() value replaces the requested theme with the translucent no-title
        // theme; otherwise the caller's resid is used unchanged.
        if (mIsTransparentBackground) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar height and the requested orientation are set before super.onCreate, so
        // the base class builds its views with them already in place.
        setActionBarHeight();

        final Intent intent = getIntent();
        // handleIntentData may start another activity and call finish(), but the rest of onCreate
        // still runs for this instance.
        handleIntentData(intent);
        LogUtil.debug("k2", "onCreate");
        // The requested orientation is read from getScreenOrientation(), and only when an entry
        // exists for the key.
        if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
            mWebBrowserOptions = WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey);
            if (mWebBrowserOptions != null) {
                setRequestedOrientation(mWebBrowserOptions.getScreenOrientation());
            }
        }

        super.onCreate(savedInstanceState);

        setBackButtonStatus(mIsBackButtonBeCloseStatus, mBackButtonImageResourceID);

        // Registered with an empty string; onDestroy unregisters this activity.
        ActivityUrlStore.getInstance().register(this, "");

        setStatusBarColor(this, mStatusBarColor, mIsSetStatusBarDarkMode);

        setNavigationBarColor(this, mNavigationBarColor);

        setNavigationBarTheme(this, BrowserManager2.getInstance().getNavigationBarTheme(), mIsSetNavigationBarDarkMode);

        mHjActionBarHelper = new WebActionBarHelper();

        // After recreation the fragment manager restores the fragment under this tag, so a new one
        // is created only when none is found; this prevents two fragments from being stacked in
        // root_view.
        mFragment = (X5HJWebViewFragment) getSupportFragmentManager().findFragmentByTag("hj_web_view_fragment");

        if (mFragment == null) {
            mFragment = X5HJWebViewFragment.newInstance(mUrl, mTimeOfJSEventKey);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root_view, mFragment, "hj_web_view_fragment")
                    .commitAllowingStateLoss();
        }

        // Set on both a new and a restored fragment; the action bar needs mFragment.webView(), so
        // it is built only after the fragment reports that it is ready.
        mFragment.setHJWebFragmentInitedListener(new X5HJWebViewFragment.OnFragmentInitedListener() {
            @Override
            public void onFragmentInited(X5HJWebViewFragment fragment) {
                if (sJSWebViewActivityListener != null) {
                    sJSWebViewActivityListener.onSuccess(X5HJWebViewActivity.this, sJSWebViewActivityListener);
                }

                // Cleared whether or not it was set, so a later fragment init cannot fire the same
                // callback again.
                sJSWebViewActivityListener = null;

                //初始化ActionBar
                initActionBar();

            }
        });

    }

    /**
     * Called from the fragment-ready callback and from onRestoreInstanceState; it needs mFragment
     * to be non-null and substitutes the default config if the options are missing.
     */
    final void initActionBar() {
        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager2.getInstance().getDefaultConfig();
        }

        mHjActionBarHelper.setupActionBar(this, mFragment.webView(), mWebBrowserOptions);

        // Visibility follows getShowNavBar(), which onRestoreInstanceState overwrites with the
        // saved value before calling this.
        setActionBarEnable(mWebBrowserOptions.getShowNavBar());
    }

    private void handleIntentData(Intent intent) {

        if (intent != null) {
            mUrl = intent.getStringExtra("web_view_url");
            mTimeOfJSEventKey = intent.getStringExtra("web_view_js_event_key_of_time");
            mWebBrowserOptions = WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey);
            mLifeCycleCallback = WebViewManager.getHistoryStack().getListener(mTimeOfJSEventKey);
            // An absent extra gives 0, for example a launch through start(), and so falls through
            // to the options' getProgressColor() below.
            mStatusBarColor = intent.getIntExtra("web_view_status_bar_color", 0);

            if (mWebBrowserOptions != null) {
                mTag = mWebBrowserOptions.getShareUrl();
                mSource = mWebBrowserOptions.getUrl();

                if (mStatusBarColor == 0) {
                    mStatusBarColor = mWebBrowserOptions.getProgressColor();
                }

                mAppSettingTitle = mWebBrowserOptions.getTitle();
                mIsSetStatusBarDarkMode = mWebBrowserOptions.getCacheEnabled();
                mNavigationBarColor = mWebBrowserOptions.getMenuId();
                mIsSetNavigationBarDarkMode = mWebBrowserOptions.getShowTitleBar();
            }
        }

        // Must run after mUrl has been read, because it checks that URL's scheme.
        handleSchemeUrl();

        if (TextUtils.isEmpty(mTag)) {
            mTag = mUrl;
        }
    }

    /**
     * The file chooser overloads forward to the layout; before the first onResume the layout is
     * null, and the callback is then neither forwarded nor invoked.
     */
    @Override
    public void openFileChooser(ValueCallback uploadFile)
    {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooser(uploadFile);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadFile, String acceptType)
    {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooser(uploadFile, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.openFileChooser(uploadFile, acceptType, capture);
        }
    }

    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false when there is no layout tells the web view that no chooser is being
        // shown.
        return mHJWebViewLayout != null ? mHJWebViewLayout.onShowFileChooser(webView, filePathCallback, fileChooserParams) : false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.debug("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);

        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void handleSchemeUrl() {
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith(HTTP) && !mUrl.startsWith(HTTPS) && !mUrl.startsWith("file://")) {
            //a.不是http||https开头
            //1.先试试是否系统可以处理
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));

            // If an installed activity resolves the URL, it is launched and this page closes; an
            // unresolvable URL stays here and loads in the fragment.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //方向监听
        handleIntentData(getIntent());

        if (mWebBrowserOptions != null) {
            setRequestedOrientation(mWebBrowserOptions.getScreenOrientation());
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Launches with options only; the key is the current time in milliseconds and is passed both
     * in the intent and as the history stack index.
     */
    public static void start(final Context context, final String url, WebViewOptions options) {
        String key = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, X5HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", key);
        intent.putExtra("web_view_url", url);

        if (options == null) {
            options = BrowserManager2.getInstance().getDefaultConfig();
        }

        WebViewManager.getHistoryStack().addOptions(key, options);
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // required to start the activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static <T extends JSEvent> void start(
            final Context context,
            final String url,
            final T jsEvent,
            WebViewOptions options) {

        // Options are defaulted first because their getListener() value is stored under the key
        // below.
        if (options == null) {
            options = BrowserManager2.getInstance().getDefaultConfig();
        }

        String key = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(context, X5HJWebViewActivity.class);
        intent.putExtra("web_view_js_event_key_of_time", key);
        intent.putExtra("web_view_url", url);
        // The JS event, listener and options all share one key, which the activity later uses to
        // look them up.
        WebViewManager.getHistoryStack().addJsEvent(key, jsEvent);
        WebViewManager.getHistoryStack().addListener(key, options.getListener());
        WebViewManager.getHistoryStack().addOptions(key, options);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Needs mFragment, which exists only after onCreate; the JS event is attached through
     * JSEventInitTask once the fragment is initialised.
     */
    public <T extends JSEvent> void registerWebViewActivityJSEvent(T jsEvent) {
        mFragment.setHJWebFragmentInitedListener(new JSEventInitTask(this, jsEvent));
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        if (mWebView != null) {
            // Exposes the event object to page scripts under the global name "HJApp"; nothing is
            // added before onResume has set mWebView.
            mWebView.addJavascriptInterface(jsEvent, "HJApp");
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to the fragment whenever it exists, so the fragment decides
        // between going back in history and closing.
        if (mFragment != null) {
            mFragment.back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The reflective no-argument call is made first, and the direct onPause follows; mWebView
        // must have been set by a previous onResume.
        WebViewHelper.invokeNoArgMethod(mWebView, "onPause");

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(this, mWebView);
        }

        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Options are re-fetched on every resume, so changes stored under the key while paused
        // take effect here.
        mWebBrowserOptions = WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey);

        if (mWebBrowserOptions == null) {
            mWebBrowserOptions = BrowserManager2.getInstance().getDefaultConfig();
        }

        if (mFragment != null) {
            // The web view and layout references are refreshed before the lifecycle listener runs,
            // so the listener receives the current web view.
            mWebView = mFragment.webView();
            mHJWebViewLayout = mFragment.getWebViewLayout();
        }

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(this, mWebView);
        }

        setUserDefinedTitle();

        WebViewHelper.invokeNoArgMethod(mWebView, "onResume");

        mWebView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebStop(this, mWebView);
        }
    }

    @Override
    public void onActionBarTitleChanged(final String title) {
        // Posting to the main looper lets the title change arrive from any thread, such as a
        // JavaScript bridge thread, and still update views on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        //设置加载后的标题
        handler.post(new SetJsTitleRunnable(this, title));
    }

    @Override
    public void onActionBarActionChanged(NavigatorActionData navigatorActionData) {
        if (mFragment != null && mFragment.webView() != null) {
            try {
                // Failures while rebuilding the navigator are printed and ignored, so a bad action
                // payload cannot crash the page.
                mHjActionBarHelper.updateNavigator(this, mWebView, navigatorActionData, mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActionBarDoubleClicked() {
        super.onActionBarDoubleClicked();
        if (mWebView != null) {
            // A double tap on the action bar scrolls the page back to the top.
            mWebView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the flag saved under the same key by onSaveInstanceState; mWebBrowserOptions must
        // already be non-null, which onCreate ensures.
        boolean isShowActionBar = savedInstanceState.getBoolean(mTimeOfJSEventKey);
        mWebBrowserOptions.setShowNavBar(isShowActionBar);

        //恢复状态后重新设置ActionBar
        initActionBar();

        LogUtil.debug("k2", "onRestoreInstanceState isShowActionBar : " + isShowActionBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.debug("k2", "onDestroy");

        LogUtil.info("onDestroy time:" + System.currentTimeMillis());

        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebDestroy(this, mWebView);
        }

        ActivityUrlStore.getInstance().unregister(this);

        // With the developer setting that destroys every activity when it is left, the history
        // stack entries are kept so that a later instance created from the same intent key can
        // still find them.
        boolean mAlwaysFinishActivities = false;
        // Settings.Global exists only from API 17, so older devices treat the setting as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mAlwaysFinishActivities = (Settings.Global.getInt(this.getContentResolver(), "always_finish_activities", 0) == 1);
        }
        if (!mAlwaysFinishActivities) {
            WebViewManager.getHistoryStack().removeOptions(mTimeOfJSEventKey);
            WebViewManager.getHistoryStack().removeListener(mTimeOfJSEventKey);
            WebViewManager.getHistoryStack().removeHistory(mTag);
            WebViewManager.getHistoryStack().removeWebViewState(mTimeOfJSEventKey);
        }

        WebWindowController.getInstance().clearWindowListener(this);
        LoginSessionManager.getInstance().removeLoginListener(this);

        // The global JS event listener is cleared unconditionally, even if another screen set it.
        JSSDK.getInstance().setOnJSEventAddListener(null);
        JSMediaPlayHelper.instance(this).stopPlay();

        ShareManager.getInstance(this).clearListeners();

        BrowserContextRegistry.getInstance().removeShareListener(this);
        BrowserContextRegistry.getInstance().removeMiniProgramShareListener(this);

        BISessionManager.getInstance().end(this);
        BISessionManager.getInstance().clearData();
    }

    /**
     * Returns null until the first onResume has taken the web view from the fragment.
     */
    public WebView getWebView() {
        return mWebView;
    }

    private void setActionBarHeight() {
        TitleBarStyle tittleBarStyle = BrowserManager2.getInstance().getTitleBarStyle();
        // A positive getHeight() is applied as the action bar height in dp. Zero, negative or
        // missing style keeps the default height.
        if (tittleBarStyle != null && tittleBarStyle.getHeight() > 0) {
            setActionBarHeightByDP(tittleBarStyle.getHeight());
        }
    }

    @Override
    public void onShare(Activity activity, ShareData shareData, String jsEventId) {
        // Share requests from the page are posted to the main thread, with mSource passed as the
        // source page.
        ShareHelper3.postShareOnMainThread(activity, mWebView, shareData, mSource, jsEventId, null);
    }

    @Override
    public void onShare(Activity activity, ShareInfo miniProgramShareInfo, String jsEventId) {
        ShareHelper3.postShareOnMainThreadWithListener(activity, mWebView, miniProgramShareInfo, mSource, jsEventId, mWebBrowserOptions);
    }

    @Override
    public void onClick(View v) {
    }

    public X5HJWebViewFragment getFragment() {
        return mFragment;
    }

    public X5HJWebViewLayout getHJWebViewLayout() {
        return mHJWebViewLayout;
    }

    @Override
    public void onLogin() {
        if (mHJWebViewLayout != null) {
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
        finish();
    }

    @Override
    public void onSetActionBarVisible(boolean isVisible) {
        setActionBarEnable(isVisible);
    }

    @Override
    public void onSetBackgroundTransparent(boolean isTransparent) {
        if (mFragment != null) {
            mFragment.setBackgroundTransparent(isTransparent);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are handed to any app that can view the URL; failures, such as no app being
        // found, are printed and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        //清除js设置的标题
        mJSSettingTitle = "";

        mWebSelfTitle = getString(R.string.web_browser_default_title_name);

        try {
            // Passing null action data rebuilds the navigator from the options alone for the new
            // page.
            mHjActionBarHelper.updateNavigator(this, mWebView, null, mWebBrowserOptions, mWebView != null ? mWebView.getUrl() : mUrl, findViewById(R.id.rl_root));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.debug("");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        LogUtil.debug("");
        if (mHJWebViewLayout != null) {
            // The received title goes to the layout's onPageFinishedFiltered, not to a separate
            // title handler.
            mHJWebViewLayout.onPageFinishedFiltered(webView, title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.debug("");
        // False without a layout lets the web view load the URL itself.
        return mHJWebViewLayout != null ? mHJWebViewLayout.shouldOverrideUrl(webView, url) : false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        LogUtil.debug("");
        // Returning null without a layout lets the web view fetch the resource normally.
        return mHJWebViewLayout != null ? mHJWebViewLayout.interceptUrl(webView, url) : null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        LogUtil.debug("");
        return mHJWebViewLayout != null ? mHJWebViewLayout.interceptRequest(webView, webResourceRequest) : null;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        LogUtil.debug("");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onProgressChanged(webView, progress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        LogUtil.debug("kkkkk -> onReceivedError");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        LogUtil.debug("kkkkk -> onReceivedError");
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mHJWebViewLayout != null ? mHJWebViewLayout.onConsoleMessage(consoleMessage) : false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Returning false from this and the following JS dialog callbacks leaves the default
        // handling to the X5 chrome client.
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

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.showCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.hideCustomView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the navigation bar visibility under the intent key, reading the options from the
        // history stack again; an entry must exist there, which setTheme and onCreate make sure
        // of.
        outState.putBoolean(mTimeOfJSEventKey, WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey).getShowNavBar());
        LogUtil.debug("k2", "onSaveInstanceState isShowActionBar : " + WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey).getShowNavBar());
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(this, mWebView, outState);
        }
    }

}
