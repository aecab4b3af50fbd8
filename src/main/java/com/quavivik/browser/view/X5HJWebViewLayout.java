package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.BrowserRegistry;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.WebViewManager;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.actionbar.AccountCookieManager;
import com.quavivik.browser.config.ConfigWithCallback;
import com.quavivik.browser.sonic.X5SonicRuntimeImpl;
import com.quavivik.browser.sonic.X5SonicSessionClientImpl;
import com.quavivik.browser.util.AssetReader;
import com.quavivik.browser.util.MimeTypeLoader;
import com.quavivik.browser.util.PageMonitor;
import com.quavivik.browser.util.WebViewHelper;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingView;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 显示WebView的布局,默认只有一个WebView
 */
public class X5HJWebViewLayout extends FrameLayout implements LoginSessionManager.LoginListener, JSSDK.OnJSEventAddListener, DownloadListener {
    /**
     * Header name that interceptRequest puts into each request's header map, with the app's user
     * agent as its value.
     */
    public static final String USER_AGENT_KEY = "HJUserAgent";
    public static final String FILE_SCHEME = "file://";
    public static final String ANDROID_ASSET_PATH = "android_asset";
    public static final String ABOUT_BLANK = "about:blank";
    public static final String NOT_FOUND_TITLE = "找不到网页";
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String LOAD_FAIL_MESSAGE = "网页无法打开";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    /**
     * Local host that offline pages are mapped onto; any request URL containing it is answered by
     * handleLocalUrlRequest rather than the network.
     */
    protected String baseUrl = "http://local.vendor.example/";
    private LoadingView loadingView;
    private FailPage errorView;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private String originalUrl;
    private String localPath;
    /**
     * Taken from layoutConfig.getPullToRefresh(); when false no loadingView is ever created, so
     * every use of loadingView is guarded by this flag.
     */
    private boolean loadingEnabled = true;
    private int savedSystemUiVisibility;
    private int savedOrientation;
    /**
     * Set by the error callbacks or setHasError and read by onPageFinished, which passes it to
     * handleLoadError to decide whether the failure page shows.
     */
    boolean hasError;
    private AccountCookieManager accountHelper;
    /**
     * When true, the next handleLoadError clears the WebView history once and resets the flag.
     */
    boolean needsClearHistory;
    X5HJWebView webView;
    /**
     * Timestamp from onPageStarted; onPageFinished subtracts it to get the page load time.
     */
    private long pageStartTime;
    /**
     * Non-null only after a Sonic session was created successfully, so startLoad uses the Sonic
     * path only when this is set.
     */
    private X5SonicSessionClientImpl sonicClient;
    private SonicSession sonicSession;
    boolean hideTitleBar = false;
    private long lastLoadTime;
    private ArrayList<HJWebViewLog> debugLogs;
    /**
     * True until the first onPageFinished, so only the first page's load time is stored and
     * reported.
     */
    private boolean isFirstLoad;
    HJWebViewDebugPanel debugPanel;
    /**
     * Key under which the WebView and its options are registered in the history stack; when empty
     * it falls back to the resolved URL.
     */
    private String webViewTag;
    private WebViewOptions layoutConfig;
    private boolean transparentBackground = false;
    TouchListener touchListener;
    /**
     * Read from BrowserManager2 only in the tagged constructors; the untagged constructor leaves
     * it false, so Sonic is never used there.
     */
    private boolean useSonic = false;
    /**
     * Request config built in loadWithBridge; loadUrl dereferences it without a null check, so
     * loadWithBridge must run before loadUrl.
     */
    private ConfigWithCallback viewConfig;

    WebEventListener webEventListener;
    String url;
    String errorUrl;
    private BrowserServiceEvent jsBridge;
    Context context;
    /**
     * Construction time, used only to log how long initialisation took before the first load was
     * issued.
     */
    private long loadStartTime;

    /**
     * Layout-inflation constructor: it has no tag, so it always starts from the default browser
     * config.
     */
    public X5HJWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public X5HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String tag) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWithTag(context, tag);
    }

    /**
     * Tagged constructors differ only in which FrameLayout super constructor they call; all share
     * initWithTag.
     */
    public X5HJWebViewLayout(Context context, AttributeSet attrs, int defStyle, String tag) {
        super(context, attrs, defStyle);
        initWithTag(context, tag);
    }

    public X5HJWebViewLayout(Context context, AttributeSet attrs, String tag) {
        super(context, attrs);
        initWithTag(context, tag);
    }

    public X5HJWebViewLayout(Context context, String tag) {
        super(context);
        initWithTag(context, tag);
    }

    /**
     * Inflates the layout, then looks up options saved in the history stack under the tag, falling
     * back to the default config when none exist. The view, WebView and listener setup that
     * follows reads layoutConfig, so the lookup has to come first.
     */
    private void initWithTag(Context context, String tag) {
        isFirstLoad = true;
        this.context = context;
        loadStartTime = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_browser_x5web_view_layout, this);
        layoutConfig = WebViewManager.getHistoryStack().getOptions(tag);
        if (layoutConfig == null) {
            layoutConfig = BrowserManager2.getInstance().getDefaultConfig();
        }
        // Sonic use is global, not per tag, and is read once here.
        useSonic = BrowserManager2.getInstance().isUseSonic();
        initViews();
        configureWebView();
        bindWebViewListener();
        bindErrorView();

    }

    private void bindErrorView() {
        errorView.setListener(new X5LayoutErrorListener(this));
    }

    private void bindWebViewListener() {
        webView.setStateListener(new X5LoadingVisibilityListener(this));
    }

    //默认
    private void initView(Context context) {
        // Same setup as initWithTag but without a tag lookup or a Sonic check; layoutConfig is
        // always null here, so the default config is used.
        this.context = context;
        loadStartTime = System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_browser_x5web_view_layout, this);

        if (layoutConfig == null) {
            layoutConfig = BrowserManager2.getInstance().getDefaultConfig();
        }
        initViews();
        configureWebView();
        bindWebViewListener();
        bindErrorView();
    }

    /**
     * Creates the Sonic engine lazily on first use, then a session for the URL that can use a
     * local server and does not start by itself; startLoad later starts it through clientReady.
     */
    public void createSonicSession(String url) {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new X5SonicRuntimeImpl(context.getApplicationContext(), webView), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder configBuilder = new SonicSessionConfig.Builder();
        configBuilder.setSupportLocalServer(true).setAutoStartWhenCreate(false);

        //create sonic session
        sonicClient = null;
        // sonicClient is cleared first, so a failed or null session leaves it null and the plain
        // loadUrl path is used.
        try {
            sonicSession = SonicEngine.getInstance().createSession(url, configBuilder.build());
            if (null != sonicSession) {
                sonicClient = new X5SonicSessionClientImpl();
                sonicSession.bindClient(sonicClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view only when it exists and the URL is one isLoadableUrl accepts, so no
     * spinner appears for a URL that cannot load.
     */
    public void showLoading(String url) {
        if (loadingEnabled && isLoadableUrl(context, url)) {
            loadingView.setVisible(true);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads the layout options into local flags: immersive sets hideTitleBar, full screen sets a
     * transparent background, pull to refresh enables the loading view, show footer makes long
     * clicks consumed, and share URL becomes the tag. Views are created here and added on top of
     * the WebView.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        webView = (X5HJWebView) findViewById(R.id.web_view);
        accountHelper = new AccountCookieManager();
        if (layoutConfig != null) {
            hideTitleBar = layoutConfig.getImmersive();
            transparentBackground = layoutConfig.getFullScreen();
            loadingEnabled = layoutConfig.getPullToRefresh();
            webView.setLongClickConsumed(layoutConfig.getShowFooter());
            webView.setDebuggingEnabled(layoutConfig.getDebugMode());
            webViewTag = layoutConfig.getShareUrl();
        }
        // A transparent background also hides the progress bar further down.
        if (transparentBackground) {
            LogUtil.debug("oncreate -> mIsTransparentBackground");
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        errorView = new FailPage(context, layoutConfig);
        rootLayout.addView(errorView);

        // The loading view is visible from the start and is hidden by handleLoadError when the
        // page finishes or fails.
        if (loadingEnabled) {
            loadingView = new LoadingView(context, layoutConfig);
            rootLayout.addView(loadingView);
            loadingView.setVisible(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        progressBar.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
        progressBar.bringToFront();

        // Records in BrowserRegistry whether the X5 core ("X5") or the system WebView ("Sys")
        // backs this view, judged by whether an X5 extension is present.
        if (webView != null && webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
            BrowserRegistry.getInstance().putStringValue("webview_core", "X5");
            LogUtil.debug("kkkkkkkk", "x5 core");
        } else {
            BrowserRegistry.getInstance().putStringValue("webview_core", "Sys");
            LogUtil.debug("kkkkkkkk", "system core");
        }
    }

    /**
     * Switches both the WebView and the root layout together, so no white root shows behind a
     * transparent page and the reverse.
     */
    public void setTransparentBackground(boolean transparent) {
        this.transparentBackground = transparent;
        webView.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        rootLayout.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    /**
     * Enables JavaScript, DOM storage and databases, exposes the bridge as "HJApp" and makes this
     * layout the download listener; setJSBridge later replaces the bridge under the same name.
     */
    private void configureWebView() {
        if (webView != null) {
            try {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setDatabaseEnabled(true);
                webView.addJavascriptInterface(this.jsBridge, "HJApp");
                webView.setDownloadListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Touch handling is delegated to X5TouchListener, which receives this layout and so
            // can reach the touchListener field.
            webView.setOnTouchListener(new X5TouchListener(this));
        }
    }

    private boolean isLoadableUrl(Context context, String url) {
        boolean isFileUrl = !TextUtils.isEmpty(url) && url.contains(ANDROID_ASSET_PATH);
        boolean isHttp = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(context) && url.contains(HTTP_SCHEME + "://") && url.length() > (HTTP_SCHEME + "://").length();
        boolean isHttps = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(context) && url.contains(HTTPS_SCHEME + "://") && url.length() > (HTTPS_SCHEME + "://").length();

        // This test reads the url and localPath fields, not the argument, so any URL counts as
        // loadable once an offline page has been resolved.
        boolean hasOffline = !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(localPath);
        return isFileUrl || isHttp || hasOffline || isHttps;
    }

    /**
     * Syncs account cookies and hands loading to X5LayoutLoadTask, which gets this layout, the
     * context and the URL to load once the sync is done.
     */
    private void syncAccountInfo(Context context, String url) {
        LogUtil.debug("KKK -> syncAccountInfo ");
        if (webView != null) {
            AccountCookieManager.syncAccount(context, new X5LayoutLoadTask(this, context, url));
        }
    }

    /**
     * Loads nothing when the URL is empty, or when the device is offline and the URL is not on the
     * local baseUrl host.
     */
    public void loadUrl(String url) {
        // Local pages under baseUrl are allowed offline because their content comes from local
        // files through handleLocalUrlRequest.
        if (!TextUtils.isEmpty(url) && (NetworkUtils.isNetworkConnected(context) || url.contains(baseUrl))) {
            if (viewConfig.isLoadWithHelper()) {
                WebViewHelper.loadUrlWithHeaders(context, webView, url);
            } else {
                // Remote pages go through the account cookie sync first; local baseUrl pages need
                // no cookies and load at once.
                if (webView != null && !url.contains(baseUrl)) {
                    syncAccountInfo(context, url);
                } else if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Exposes the bridge to page JavaScript as "HJApp", applies the debug flag from viewConfig,
     * gives the bridge the WebView for callbacks and the context, and listens for new JS events so
     * each can be exposed the same way.
     */
    @JavascriptInterface
    @SuppressLint("AddJavascriptInterface")
    public void setJSBridge(BrowserServiceEvent bridge) {
        webView.addJavascriptInterface(bridge, "HJApp");

        if (viewConfig != null) {
            JSSDK.getInstance().setDebug(viewConfig.isDebugEnabled());
        }
        jsBridge = bridge;
        if (jsBridge != null) {
            jsBridge.setJSCallback(webView);
            jsBridge.registerContext(context);
        }
        JSSDK.getInstance().setOnJSEventAddListener(this);
    }

    /**
     * Entry point for loading: viewConfig must be built here before loadInternal, because loadUrl
     * and handleBack read it.
     */
    public void loadWithBridge(String url, BrowserServiceEvent bridge) {
        this.viewConfig = this.layoutConfig.buildRequest();
        loadInternal(url, bridge);
    }

    /**
     * Order matters: the bridge is installed first, then resolveUrl sets url and the tag, and only
     * then are the WebView and options registered under that tag. The Sonic session is created
     * before startLoad so that startLoad can see sonicClient.
     */
    private void loadInternal(String url, BrowserServiceEvent bridge) {
        BrowserServiceEvent event = bridge;
        if (event == null) {
            event = BrowserManager2.getInstance().getDefaultConfig().getJsBridge();
        }
        setJSBridge(event);
        // Writes the url, localPath and webViewTag fields that the rest of this method and the
        // request handlers depend on.
        resolveUrl(url);
        LogUtil.debug("KKKKKK mtag: " + webViewTag);
        layoutConfig.setShareUrl(webViewTag);
        // The tag is written back into the options so that a later lookup by tag in initWithTag
        // finds the same options.
        WebViewManager.getHistoryStack().addWebView(webViewTag, webView);
        WebViewManager.getHistoryStack().addOptions(webViewTag, layoutConfig);

        WebViewManager.getHistoryStack().trackWebView(webView);
        WebViewManager.getHistoryStack().trackListener(layoutConfig);
        // The session is created for the resolved URL, which for offline pages is the baseUrl
        // form.
        if (useSonic) {
            createSonicSession(this.url);
        }
        startLoad(this.url);
    }

    /**
     * The error page is shown up front when the URL is not loadable or the device is offline, but
     * loading is still attempted afterwards.
     */
    private void startLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The network is required here even for asset and offline pages, so these show the
            // failure page while offline until a finish resets the error.
            if (isLoadableUrl(context, url) && NetworkUtils.isNetworkConnected(context)) {
                if (errorView != null) {
                    errorView.setVisible(false);
                }
            } else {
                handleLoadError(true, url);
            }
            // With a Sonic client the page is driven by the Sonic session; otherwise loadUrl
            // decides between a direct load and a cookie sync.
            if (useSonic && sonicClient != null) {
                sonicClient.init(getContext(), layoutConfig.isShowRefresh(), webView);
                sonicClient.clientReady();
            } else {
                loadUrl(url);
            }
            LogUtil.debug("kkkkkkkk", "webview initTime " + String.valueOf(System.currentTimeMillis() - loadStartTime));
        }
    }

    private void resolveUrl(String url) {
        originalUrl = url;
        this.url = url;
        boolean isOffline = !TextUtils.isEmpty(url) && (url.startsWith("data://") || url.startsWith("asset://"));
        logLoadState(isOffline);
        if (isOffline) {
            // The file name is the last path segment; only it moves to baseUrl, and requests for
            // other files are resolved relative to localPath.
            String[] arr = url.split("/");
            String fileName = arr[arr.length - 1];
            if (url.startsWith("data://")) {
                localPath = url.substring(FILE_SCHEME.length() - 1, url.length() - fileName.length());
            } else if (url.startsWith("asset://")) {
                localPath = url.substring("asset://".length() - 1, url.length() - fileName.length());
            }
            // For example the page above then loads as baseUrl + "index.html".
            this.url = baseUrl + fileName;
            LogUtil.info("mLocalPath:" + localPath + ",mUrl:" + this.url);
        }
        // A tag from the options has priority; the resolved URL is used only when no tag was set.
        if (TextUtils.isEmpty(webViewTag)) {
            webViewTag = this.url;
        }
    }

    /**
     * Starts a fresh debug log list for each load, holding one native entry that says whether the
     * page is offline or online.
     */
    private void logLoadState(boolean isOffline) {
        String log = isOffline ? "load offline path:" + url : "load online url:" + url;
        HJWebViewLog debugInfo = new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.NATIVE);
        debugLogs = new ArrayList<HJWebViewLog>();
        debugLogs.add(debugInfo);
    }


    /**
     * Back handling has three levels: if the config says JS handles back, only the page's
     * onBackPressed is called. Otherwise a filter may consume the event, and if it does not, the
     * WebView history is used, finishing the page when there is nothing to go back to.
     */
    public void handleBack(BackListenerAdapter listener) {
        int steps = 0;
        // With JS handling enabled the native side does nothing more; the page itself must trigger
        // any navigation or close.
        boolean handleJS = viewConfig != null && viewConfig.isJsBackHandled();
        if (handleJS) {
            JSEvent.callOriginalJSMethod(webView, "onBackPressed", "");
        } else {
            BrowserManager2.WebViewFilter filter = null;

            if (viewConfig != null && viewConfig.getMenuStyle() != null) {
                filter = viewConfig.getMenuStyle();
            } else {
                filter = BrowserManager2.getInstance().getWebViewFilter();
            }

            // A filter from the config's menu style wins over the global one; accept returning
            // true means the filter consumed the back press.
            boolean callSuperBack = (filter != null) ? !(filter.accept(this.webView)) : true;

            if (callSuperBack) {
                String currentUrl = webView.getUrl();

                // No back history means the page is closed through the listener or by finishing
                // the Activity.
                if (webView != null && webView.canGoBack()) {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    if (webBackForwardList != null && webBackForwardList.getCurrentIndex() > 0) {
                        for (int i = webBackForwardList.getSize() - 1; i < webBackForwardList.getSize(); i--) {
                            WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
                            String tempUrl = null;
                            if (item != null) {
                                tempUrl = item.getUrl();
                            }
                            if (TextUtils.equals(tempUrl, currentUrl)) {
                                steps++;
                            } else {
                                break;
                            }
                        }
                        // steps counts history entries at the end of the list that share the
                        // current URL, so repeated entries of the same page are skipped in one
                        // move.
                        if (steps > 0) {
                            // When every entry is the current page there is nothing else to return
                            // to, so the page is closed instead.
                            if (steps == webBackForwardList.getSize()) {
                                //到底了
                                finishPage(listener);
                            } else {
                                // The listener receives the same negative offset that was passed
                                // to the WebView.
                                webView.goBackOrForward(-steps);
                                if (listener != null) {
                                    listener.onBack(-steps);
                                }
                            }
                        } else {
                            webView.goBack();
                        }
                    }
                } else {
                    finishPage(listener);
                }
            }
        }
    }

    /**
     * The listener takes priority; the Activity is finished only when no listener is given and the
     * context is an Activity.
     */
    private void finishPage(BackListenerAdapter listener) {
        if (listener != null) {
            listener.onBack();
        } else if (context != null && (context instanceof Activity)) {
            ((Activity) context).finish();
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Being offline forces the error state whatever the caller passed. The loading view is always
     * hidden, and the failure page visibility follows the final error flag, so a false flag also
     * removes a failure page shown earlier.
     */
    void handleLoadError(boolean hasError, String url) {
        this.hasError = !NetworkUtils.isNetworkConnected(context) ? true : hasError;
        this.errorUrl = url;
        if (this.hasError) {
            // A transparent page has no visible failure page, so a toast is shown and the hosting
            // Activity is closed instead.
            if (transparentBackground) {
                ToastUtils.showToast(context, R.string.web_browser_loading_fail_transparent);
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else {
                onPageFinishedFiltered(webView, LOAD_FAIL_MESSAGE);
            }
        }
        if (loadingEnabled) {
            loadingView.setVisible(false);
        }
        if (this.hasError) {
            LogUtil.debug("iswebviewError");
        }
        if (customView != null) {
            customView.clearAnimation();
        }
        errorView.setVisible(this.hasError);
        // History is cleared after the failure or finish has been handled, and only once per
        // request.
        if (needsClearHistory) {
            webView.clearHistory();
            needsClearHistory = false;
        }
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Records the start time for the load time measured in onPageFinished and stores the current
     * URL in BrowserRegistry before notifying the listener.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStartTime = System.currentTimeMillis();
        LogUtil.info("Onpage start web view life cycle:" + url);
        BrowserRegistry.getInstance().putStringValue("url", url);
        String log = "load url:" + url;
        sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.WEB));
        if (webEventListener != null) {
            webEventListener.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Load time is measured from the matching onPageStarted; hasError, set by earlier error
     * callbacks during this load, decides whether the failure page shows.
     */
    public void onPageFinished(WebView view, String url) {
        long time = System.currentTimeMillis() - pageStartTime;
        String log = "load time:" + time;
        sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.WEB));
        LogUtil.debug("kkkkkkkk", "x5 webview url : " + url + " isFirstLoad ： " + isFirstLoad);
        if (isFirstLoad) {
            LogUtil.debug("kkkkkkkk", "x5 webview loadTime : " + time);
            BrowserRegistry.getInstance().putStringValue("load_time", Long.toString(time));
            PageMonitor.report(context, time);
            isFirstLoad = false;
        }
        handleLoadError(hasError, url);
        // Lets the Sonic session client know the page finished, so it can continue its own work
        // for that URL.
        if (useSonic && sonicSession != null) {
            sonicSession.getSessionClient().pageFinish(url);
        }
    }


    /**
     * The bar is hidden at 100 when the config shows loading progress, and is always hidden
     * otherwise.
     */
    public void onProgressChanged(WebView view, int progress) {
        if (layoutConfig.getShowLoading()) {
            setProgressVisible(progress < 100);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Progress from 40 to 90 is shown as 90, so the bar jumps ahead once the page is partly
        // loaded: 55 shows as 90, while 30 and 95 are shown as they are.
        if (progress >= 40 && progress <= 90) {
            progress = 90;
        }
        setProgress(progress);
    }

    /**
     * Shows a full-screen custom view, for example a video, over the Activity's decor view in
     * landscape. The previous system UI flags and orientation are saved so hideCustomView can
     * restore them. It needs an Activity context and does nothing otherwise.
     */
    public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (this.context == null || !(this.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) this.context;
        // A second request while a custom view is already shown closes the current one instead of
        // stacking another.
        if (customView != null) {
            hideCustomView();
            return;
        }
        customView = view;
        savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        savedOrientation = activity.getRequestedOrientation();
        customViewCallback = callback;
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (decor != null && customView != null) {
            decor.addView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

            // From Jelly Bean on, the layout is made stable and full screen with the status and
            // navigation bars hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        }

        // Landscape is forced while the custom view is shown; the saved orientation is restored on
        // hide.
        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Removes the custom view, restores the saved system UI flags and orientation, and tells the
     * WebView once that the view is hidden; the callback is cleared so it is not told twice.
     */
    public void hideCustomView() {
        if (this.context == null || !(this.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) this.context;
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (decor != null && customView != null) {
            decor.removeView(customView);
        }
        customView = null;
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        }
        activity.setRequestedOrientation(savedOrientation);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * File chooser requests are passed on to the listener; with no listener they are ignored, and
     * onShowFileChooser returns false.
     */
    public void openFileChooser(ValueCallback uploadMsg) {
        if (webEventListener != null) {
            webEventListener.openFileChooser(uploadMsg);
        }
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (webEventListener != null) {
            webEventListener.openFileChooser(uploadMsg, acceptType);
        }
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        if (webEventListener != null) {
            webEventListener.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webEventListener != null) {
            return webEventListener.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
        return false;
    }

    /**
     * Hides error-page titles: the listener is not told about about:blank or NOT_FOUND_TITLE, so
     * these never become the displayed title.
     */
    public void onPageFinishedFiltered(WebView view, String url) {
        boolean isErrorPage = TextUtils.equals(url, ABOUT_BLANK) || TextUtils.equals(
                url, NOT_FOUND_TITLE);

        // 如果页面加载出错或者找不到页面，不显示标题
        if (this.context != null && !isErrorPage && webEventListener != null) {
            webEventListener.onPageFinished(view, url);
        }
    }

    /**
     * Returns true when the navigation was handled outside the WebView.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        LogUtil.debug("shouldOverrideUrlLoadingProxy");
        boolean isHandled = false;
        // Club auth is refreshed before every navigation decision, not only for pages that need
        // it.
        AccountCookieManager.refreshClubAuthForNeed(context, "check_in_load_url");
        BrowserManager2.UrlFilter filter;
        // A URL filter from the config's nav style takes priority over the global filter; its
        // accept result decides whether the URL is consumed.
        if (viewConfig != null && viewConfig.getNavStyle() != null) {
            filter = viewConfig.getNavStyle();
        } else {
            filter = BrowserManager2.getInstance().getUrlFilter();
        }

        if (filter != null) {
            isHandled = filter.accept(webView, url);
        }
        if (!isHandled) {
            // 非 http/file 链接交给系统处理
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:")) {
                // Other schemes, such as tel: or mailto:, are opened by another app when one can
                // handle them; the navigation counts as handled even if none can, so the WebView
                // never tries to load it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                isHandled = true;
            } else {
                // The expired login page is not loaded; the account helper runs its expiry check
                // with this layout's callbacks for the flag and for reloading the current url.
                if (url.contains("pass.vendor.example/m/expired.aspx")) {
                    accountHelper.postExpiredCheck(context, webView, url, this.url, new X5LayoutFlagCallback(this), new X5LayoutReloadTask(this));
                    isHandled = true;
                }
            }
        }
        return isHandled;
    }

    /**
     * Returns null for everything else, so the WebView loads those URLs normally.
     */
    public WebResourceResponse interceptUrl(WebView view, String url) {
        WebResourceResponse response = null;
        if (url.contains("hjlocalresource://")) {
            response = handleResourceRequest(url);
        } else if (url.contains(baseUrl)) {
            response = handleLocalUrlRequest(url);
        }
        return response;
    }

    /**
     * Lollipop-and-later form of interceptUrl with the same routing, which also sets the user
     * agent entry in the request's header map first.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        String url = request.getUrl().toString();
        request.getRequestHeaders().put(USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
        if (url.contains("hjlocalresource://")) {
            response = handleResourceRequest(url);
        } else if (url.contains(baseUrl)) {
            response = handleLocalUrlRequest(url);
        }
        return response;
    }

    /**
     * Older error callback: any failure, including subresources, marks the page as failed so that
     * the next finish shows the failure page.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        BrowserRegistry.getInstance().putStringValue("error_code", Integer.toString(errorCode));
        PageMonitor.sendBiData(context);

        LogUtil.info("OnReceivedErrorProxy: " + failingUrl + " errorCode: " + errorCode);
        errorUrl = failingUrl;
        hasError = true;
        String log = "On Received Error:" + description
                + ",error code:" + errorCode + ",failing url:" + failingUrl;
        sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.WEB));
    }

    /**
     * On this path only a main-frame failure sets the error flag; failed images or scripts are
     * logged and reported but leave the page shown.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        BrowserRegistry.getInstance().putStringValue("error_code", Integer.toString(error.getErrorCode()));
        PageMonitor.sendBiData(context);

        String failingUrl = request.getUrl().toString();
        LogUtil.info("OnReceivedErrorProxy:" + failingUrl);
        if (request.isForMainFrame()) {
            errorUrl = failingUrl;
            hasError = true;
        }
        String log = "On Received Error:" + error.getDescription().toString()
                + ",error code:" + error.getErrorCode() + ",failing url:" + failingUrl;
        sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.WEB));
    }

    public void setHasError(boolean error){
        this.hasError = error;
    }

    public boolean onConsoleMessage(ConsoleMessage message) {
        sendDebugLog(new HJWebViewLog(message.message(), HJLogType.DEBUG, HJWebViewLog.WEB));
        return false;
    }

    /**
     * Debug entries are dropped silently when no JSSDK debug listener is set.
     */
    private void sendDebugLog(HJWebViewLog log) {
        if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
            JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(log);
        }
    }

    /**
     * Serves a file under baseUrl from the offline folder. For example baseUrl +
     * "js/app.js?v=2#top" gives "js/app.js" after the fragment and query are removed. A null
     * return lets the WebView fall back to a network load.
     */
    private WebResourceResponse handleLocalUrlRequest(String url) {
        LogUtil.debug("handleLocalUrlRequest");
        //请求资源
        InputStream is = null;
        // Assumes the URL starts with baseUrl; the path after the host is kept, including
        // subfolders.
        String fileName = url.substring(baseUrl.length(), url.length());
        String[] hashParts = fileName.split("#");
        fileName = hashParts[0];
        // The fragment is cut first, so a '?' that appears only inside the fragment has already
        // gone.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("?")) {
            fileName = fileName.split("\\?")[0];
        }
        LogUtil.info("handleLocalResourceRequest url:" + url + ",fileName:" + fileName);
        // Asset pages read from the APK's assets; anything else is read from the file system under
        // localPath.
        if (localPath.contains("android_asset/") || originalUrl.startsWith("asset://")) {
            // assets目录下的文件
            if (originalUrl.startsWith("asset://")) {
                // localPath still starts with the slash kept by resolveUrl, so it is dropped here:
                // "/www/" plus "js/app.js" opens asset "www/js/app.js".
                fileName = localPath.substring(1, localPath.length()) + fileName;
            }
            is = AssetReader.openAsset(context, fileName);
        } else {
            try {
                String fullPath = localPath + fileName;
                File f = new File(fullPath);
                // Refuses any file whose canonical path leaves localPath, such as one reached
                // through "../", by raising the same exception as a missing file.
                if (!isInsideFolder(new File(localPath), f)) {
                    throw new FileNotFoundException(fullPath);
                }
                // sdcard目录下的文件
                is = new FileInputStream(f);
                LogUtil.info("read offline sdcard file:" + fullPath);
            } catch (FileNotFoundException e) {
                String log = "read offline sdcard file:" + e.toString();
                sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.NATIVE));
                e.printStackTrace();
            }
        }
        // A missing or refused file returns null, so the WebView handles the URL itself.
        if (is == null) {
            return null;
        }
        // The MIME type comes from the text after the last dot looked up in mime.txt; an unknown
        // extension gives a null type.
        String[] nameParts = fileName.split("\\.");
        String postFix = nameParts[nameParts.length - 1];
        Map<String, String> mimeTypes = MimeTypeLoader.loadMimeTypes(context, "mime.txt");
        String fileFormat = mimeTypes.get(postFix);
        return new WebResourceResponse(fileFormat, ENCODING_UTF8, is);
    }

    /**
     * Compares canonical paths, so links and ".." are resolved first. The separator is added so
     * that base "/data/app" does not accept "/data/app2/x". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private WebResourceResponse handleResourceRequest(String url) {
        InputStream is = null;
        String path = HJUploadResourceMap.getPath(url);
        LogUtil.info("handleLocalResourceRequest url:" + url + ",path:" + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // Paths under the asset prefix are opened from assets with the prefix removed; a bare
            // prefix with no file name returns null.
            if (path.contains("file:///android_asset/")) {
                // assets目录下的文件
                String fileName = path.substring("file:///android_asset/".length(), path.length());
                if (!TextUtils.isEmpty(fileName)) {
                    is = AssetReader.openAsset(context, fileName);
                } else {
                    return null;
                }

            } else {
                File f = new File(path);
                // sdcard卡下的文件
                is = new FileInputStream(f);
                LogUtil.info("read offline sdcard file:" + path);
            }
        } catch (Exception e) {
            String log = "read offline sdcard file:" + e.toString();
            sendDebugLog(new HJWebViewLog(log, HJLogType.DEBUG, HJWebViewLog.NATIVE));
            e.printStackTrace();
        }
        if (is == null) {
            return null;
        }
        // Same extension lookup as for offline pages, applied to the stored path rather than the
        // request URL.
        String[] arr = path.split("\\.");
        String postFix = arr[arr.length - 1];
        Map<String, String> mimeTypes = MimeTypeLoader.loadMimeTypes(context, "mime.txt");
        String fileFormat = mimeTypes.get(postFix);
        return new WebResourceResponse(fileFormat, ENCODING_UTF8, is);
    }


    /**
     * Login changes re-sync cookies and reload the current page, except for local baseUrl pages;
     * url must already be set by a load.
     */
    @Override
    public void onLogin() {
        if (webView != null && !url.contains(baseUrl)) {
            syncAccountInfo(context, webView.getUrl());
        }
    }

    @Override
    public void onLogout() {
        if (webView != null && !url.contains(baseUrl)) {
            syncAccountInfo(context, webView.getUrl());
        }
    }

    /**
     * Downloads are handed to whatever app handles a view intent for the URL; failures such as no
     * handler are caught and only printed.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri downloadUrl = Uri.parse(url);
            intent.setData(downloadUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of release: Sonic session, then the bridge's context and callback, then the global
     * JSSDK listeners, then the history stack entries for this tag, and last the WebView itself.
     */
    public void destroy() {
        if (useSonic && sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        if (this.jsBridge != null) {
            jsBridge.registerContext(null);
            jsBridge.setJSCallback(null);
        }
        this.jsBridge = null;
        JSSDK.getInstance().setOnDebugInfoListener(null);
        JSSDK.getInstance().setOnJSEventAddListener(null);

        WebViewManager.getHistoryStack().removeWebView(webViewTag);
        WebViewManager.getHistoryStack().removeNamedWebView(webViewTag);
        WebViewManager.getHistoryStack().untrackWebView(webView);

        // This clears the whole history stack, not just this view's entries.
        WebViewManager.getHistoryStack().clearAll();
        destroyWebView();
    }

    /**
     * The WebView is removed from its parent before destroy so it is no longer attached when it is
     * torn down.
     */
    private void destroyWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
    }

    /**
     * Each JS event added to JSSDK is exposed under the same "HJApp" name as the bridge, replacing
     * the object that name pointed to before.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onJSEventAdd(JSEvent event) {
        webView.addJavascriptInterface(event, "HJApp");
    }

    /**
     * Login listening is tied to window attachment, so a detached layout gets no login or logout
     * callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoginSessionManager.getInstance().addLoginListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoginSessionManager.getInstance().removeLoginListener(this);
    }

    public X5HJWebView getWebView() {
        return webView;
    }

    public void setWebEventListener(WebEventListener webEventListener) {
        this.webEventListener = webEventListener;
    }

    /**
     * Touch callback kept in touchListener for the WebView's X5TouchListener.
     */
    public interface TouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * Receives page lifecycle and file chooser events that this layout forwards from the WebView
     * clients.
     */
    public interface WebEventListener {
        void onPageFinished(WebView webView, String url);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void openFileChooser(ValueCallback callback);

        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback valueCallback, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Lets the host handle closing (onBack()) or a multi-step history move (onBack with a negative
     * step count) from handleBack.
     */
    public interface BackListener {
        void onBack();

        void onBack(int steps);
    }

    /**
     * Empty implementations, so callers override only the back callback they need.
     */
    public abstract static class BackListenerAdapter implements BackListener {
        @Override
        public void onBack() {

        }

        @Override
        public void onBack(int steps) {

        }
    }
}
