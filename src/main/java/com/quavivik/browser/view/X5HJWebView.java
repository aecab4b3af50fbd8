/*
 * Wraps the X5 WebView from com.tencent.smtt with a fixed setup and one pluggable listener. Each
 * constructor runs configureSettings. That method turns on JavaScript and DOM, database and
 * app-cache storage, installs the two inner delegate clients and registers this view as its own
 * long-click handler. The delegates pass page, JavaScript-dialog, file-chooser and error callbacks
 * to the WebViewListener given to setWebViewListener, and fall back to the engine's default when
 * none is set. The field is read fresh on each callback, so it can be swapped at any time. JS
 * bridge calls reach the page through onCallJS, which posts the load to the main looper, and
 * JSEvent objects are exposed to pages through onJSEventAdd.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的webview
 */
public class X5HJWebView extends WebView implements View.OnLongClickListener, JSCallback, JSSDK.OnJSEventAddListener {

    /**
     * <p>
     * /data/data/ 目录前缀
     * </p>
     */
    public static final String DATA_DIR_PREFIX = "/data/data/";

    /**
     * <p>
     * Cache 目录名称
     * </p>
     */
    public static final String CACHE_DIR_NAME = "/cache";

    /**
     * <p>
     * Cache 文件 10M
     * </p>
     */
    public static final int APP_CACHE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * <p>
     * 数据库目录名称
     * </p>
     */
    public static final String DATABASES_DIR_NAME = "databases";

    /**
     * Single receiver for the delegates' callbacks. When null, callbacks with a result use the
     * super implementation and notifications do nothing extra.
     */
    private WebViewListener webViewListener;

    /**
     * longClickConsumed 用于标识添加默认的长按事件
     */
    private boolean longClickConsumed = false;

    /**
     * All listeners that are attached to this view.
     */
    private List<OnTouchListener> touchListeners = new ArrayList<>();

    private HitTestResult hitTestResult;

    /**
     * All three constructors call configureSettings right after super, so an instance built in
     * code gets the same setup as one inflated from XML.
     */
    public X5HJWebView(Context context) {
        super(context);

        configureSettings(context);
    }

    public X5HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public X5HJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
    }

    /**
     * 设置WebView的一些属性
     * @param context
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        // 不显示滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // 是否启用js事件
        getSettings().setJavaScriptEnabled(true);

        // One flag drives both DOM storage and the app cache, so turning it off disables both
        // together.
        boolean enableDomStorage = true;
        /* dom方式存储 */
        getSettings().setDomStorageEnabled(enableDomStorage);
        /* 是否开启缓存 */
        getSettings().setAppCacheEnabled(enableDomStorage);
        /* 设置缓存模式，暂定有四种，这里默认使用系统默认的LOAD_DEFAULT
        LOAD_DEFAULT //默认的cache使用模式。在进行页面前进或者后退的时候，使用
        LOAD_CACHE_NORMAL //如果cache过期，使用也可以加载;
        LOAD_NO_CACHE //view不使用cache,只从网络加载数据
        LOAD_CACHE_ONLY //不使用网络，只读取本地的cache数据*/
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        /*设置应用缓存路径，*/
        getSettings().setAppCachePath(DATA_DIR_PREFIX + context.getPackageName() + CACHE_DIR_NAME);
        /* 设置缓存空间最大值 */
        getSettings().setAppCacheMaxSize(APP_CACHE_MAX_SIZE);
        /* db will be always relative to the app's context. */
        String dir = context.getDir(DATABASES_DIR_NAME, Context.MODE_PRIVATE).getPath();
        // The cache path above is built by hand from DATA_DIR_PREFIX + package name +
        // CACHE_DIR_NAME; for package com.example.app that gives /data/data/com.example.app/cache.
        // The database path instead comes from Context.getDir, which creates the directory if it
        // is missing.
        getSettings().setDatabasePath(dir);
        getSettings().setBuiltInZoomControls(false);
        /* 是否支持DB存储 */
        getSettings().setDatabaseEnabled(true);
        /* 是否支持插件*/
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Together with setUseWideViewPort below, this lets the page use its viewport width and
        // start zoomed out to fit the view.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);

        // Content URLs stay readable while scripts loaded from file URLs may not read other files
        // or other origins. The third-party cookie setting inside this block is also gated on
        // Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setAllowContentAccess(true);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
            // Third-party cookies are accepted for this view only, set through the CookieManager
            // singleton.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        // True only when the installed app is marked debuggable, so release builds do not switch
        // on remote debugging here. setDebuggingEnabled can still change it later.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDebug) {
            // This is a static setting, so it applies to every X5 web view in the process, not
            // just this one.
            setWebContentsDebuggingEnabled(true);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The constant comes from android.webkit.WebSettings but is passed to the X5 settings.
            // Compatibility mode lets a secure page load some insecure subresources.
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Installed once per view. Replacing either client later through setWebViewClient or
        // setWebChromeClient would cut webViewListener off from those callbacks.
        this.setWebViewClient(new WebViewClientDelegate());
        this.setWebChromeClient(new ChromeClientDelegate());

        // 保持webview对长按反应的一致
        setOnLongClickListener(this);

        // Removes anything registered under these two names so that pages in this view cannot call
        // it. Nothing in this class adds objects under these names.
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onCallJS(final String name) {
        // Posted to the main looper because loadUrl must run on the UI thread, while JS bridge
        // calls can arrive on another thread. name is the javascript: url JSEvent built.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call posts one JsCallRunnable that holds this view and the url. Posts to the same
        // looper run in the order they were made.
        handler.post(new JsCallRunnable(this, name));
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        // Every JSEvent passed in is exposed to page script under the same global name, HJApp.
        addJavascriptInterface(jsEvent, "HJApp");
    }

    /**
     * Gets a list of the listeners, which are attached to this view.
     *
     * @return The list of the listeners.
     */
    public List<OnTouchListener> getTouchListeners() {
        // LazyLoad
        if (touchListeners == null) {
            // touchListeners starts as an empty list, so this branch matters only if the field
            // becomes null. Callers get the live list, not a copy.
            touchListeners = new ArrayList<>();
        }

        return touchListeners;
    }

    /**
     * Attaches a new touch listener to this view.
     *
     * @param onTouchListener An implementation of the OnTouchListener.
     */
    public void addTouchListener(OnTouchListener onTouchListener) {
        // Null listeners are dropped. Duplicates are not checked, so adding one listener twice
        // stores it twice.
        if (onTouchListener != null) {
            getTouchListeners().add(onTouchListener);
        }
    }

    /**
     * Clears all listeners from this view.
     */
    public void clearTouchListeners() {
        // Empties the existing list in place, so a list obtained earlier from getTouchListeners
        // becomes empty too.
        if (touchListeners != null) {
            touchListeners.clear();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press and keeps the engine's own long-press handling
        // from running. With the flag false, every press returns true. With the flag true, an
        // image or image-link hit shows the save dialog and returns true, and any other hit
        // returns false so the default handling proceeds.
        boolean consumed = true;
        if (getLongClickConsumed()) {
            // getHitTestResult describes what lies under the last touch. For image hits, getExtra
            // holds the image URL.
            final HitTestResult result = getHitTestResult();
            if ((result.getType() == HitTestResult.IMAGE_TYPE ||
                    result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle("提示");
                dialogBuilder.setMessage("保存图片到本地");
                // Both dialog listeners receive this view. The positive one also keeps the hit
                // result captured at the moment of the press.
                dialogBuilder.setPositiveButton("确认", new HitTestDialogListener(this, result));
                dialogBuilder.setNegativeButton("取消", new WebViewDialogClickListener(this));
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                return consumed;
            }
        }
        // Reached only when no dialog was shown. With the flag set the press is passed on;
        // otherwise it stays consumed.
        if (longClickConsumed) {
            consumed = false;
        }
        return consumed;
    }

    void saveImage(HitTestResult result) {
        // For an image hit, getExtra is the image URL. For other hit types the value may differ or
        // be null, and it is handed to LoadUrlRunnable as is.
        String picUrl = result.getExtra();
        // Uses a fresh thread per call, so LoadUrlRunnable runs off the calling thread. Nothing
        // here waits for that thread or keeps a reference to it.
        Thread thread = new Thread(new LoadUrlRunnable(this, picUrl));
        thread.start();
    }

    public void notifyStateChanged(boolean stateValue) {
        // Runs on the caller's thread with no switch to the UI thread, so a listener that touches
        // views must be notified from the UI thread.
        if (stateListener != null) {
            stateListener.onLoadingVisibilityChanged(stateValue);
        }
    }

    /**
     * Package-private and null until setStateListener is called. While null, notifyStateChanged
     * does nothing.
     */
    X5LoadingListener stateListener;
    public void setStateListener(X5LoadingListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * onLongClick reads this flag on every press. True enables the image-save dialog and lets
     * other presses pass through.
     */
    public void setLongClickConsumed(boolean longClickable) {
        this.longClickConsumed = longClickable;
    }

    public boolean getLongClickConsumed() { return longClickConsumed; }

    /**
     * 设置是否允许WebView使用DebugWeb方式查看网页结构
     */
    public void setDebuggingEnabled(boolean enabled) {
        LogUtil.debug("KKK mIsEnableWebViewDebugable " + enabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sets the static debug flag of both the X5 engine and the system WebView, so the
            // choice covers every web view of either kind in the process. Below KitKat only the
            // log line runs.
            WebView.setWebContentsDebuggingEnabled(enabled);
            android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * An inner class, so each callback reads the enclosing view's current webViewListener.
     * Callbacks that return a result give the listener's answer instead of super's when a listener
     * is set. Progress, title and custom-view notifications run super first and then tell the
     * listener.
     */
    class ChromeClientDelegate extends WebChromeClient {

        /**
         * Public helpers, not overrides. They forward the one- and two-argument chooser calls to
         * the listener and do nothing without one.
         */
        public void forwardOpenFileChooser(ValueCallback uploadMsg) {
            if (webViewListener != null) {
                webViewListener.openFileChooser(uploadMsg);
            }
        }

        public void forwardOpenFileChooserWithType(ValueCallback uploadMsg, String acceptType) {
            if (webViewListener != null) {
                webViewListener.openFileChooser(uploadMsg, acceptType);
            }
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            if (webViewListener != null) {
                webViewListener.openFileChooser(uploadMsg, acceptType, capture);
            }
        }

        // For Android 5.0+
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.debug("xbq -> onShowFileChooser 5.0");
            // Returns the listener's answer. With no listener it returns true, so the engine
            // treats the request as handled here.
            return webViewListener != null ? webViewListener.openFileChooser(webView, filePathCallback, fileChooserParams) : true;
        }

        // Page loading progress prompts, 0-100
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            if (webViewListener != null) {
                webViewListener.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            LogUtil.debug("onReceivedTitle title: " + title);
            super.onReceivedTitle(webView, title);
            if (webViewListener != null) {
                webViewListener.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            // When a listener is set, its return value replaces super's. False tells the engine to
            // show its own prompt; true means the listener will complete jsPromptResult.
            return webViewListener != null ? webViewListener.onJsPrompt(webView, url, message, defaultValue, jsPromptResult) : super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return webViewListener != null ? webViewListener.onJsAlert(webView, url, message, result) : super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return webViewListener != null ? webViewListener.onJsConfirm(webView, url, message, jsResult) : super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsTimeout() {
            return webViewListener != null ? webViewListener.onJsTimeout() : super.onJsTimeout();
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            return webViewListener != null ? webViewListener.onJsBeforeUnload(webView, url, message, jsResult) : super.onJsBeforeUnload(webView, url, message, jsResult);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return webViewListener != null ? webViewListener.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // In both show and hide, super runs before the listener is told.
            super.onShowCustomView(view, customViewCallback);
            if (webViewListener != null) {
                webViewListener.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (webViewListener != null) {
                webViewListener.onHideCustomView();
            }
        }
    }

    /**
     * Page-load and request callbacks. onPageStarted and the older onReceivedError tell the
     * listener before calling super, while onPageFinished calls super first.
     */
    class WebViewClientDelegate extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (webViewListener != null) {
                webViewListener.onPageStarted(webView, url, bitmap);
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (webViewListener != null) {
                webViewListener.onPageFinished(webView, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Unlike the String variant below, a null from the listener is returned as is and does
            // not fall back to super. A null response means the engine loads the resource itself.
            return webViewListener != null ? webViewListener.shouldInterceptRequest(webView, webResourceRequest) : super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // The listener gets the first chance, and only a non-null response is used; otherwise
            // super decides. With no listener or a null answer, the result is the same.
            if (webViewListener != null) {
                WebResourceResponse response = webViewListener.shouldInterceptRequest(webView, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // When a listener is set, its answer alone decides: false lets the view load the url,
            // true stops the load.
            return webViewListener != null ? webViewListener.shouldOverrideUrlLoading(webView, url) : super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtil.debug("kkkkk -> onReceivedError");
            if (webViewListener != null) {
                webViewListener.onReceivedError(webView, errorCode, description, failingUrl);
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError resourceError) {
            LogUtil.debug("kkkkk -> onReceivedError");
            // Only failures of the main-frame document reach the listener. Errors for images,
            // scripts and other subresources go to super alone.
            if (resourceRequest.isForMainFrame()) {
                if (webViewListener != null) {
                    webViewListener.onReceivedError(webView, resourceRequest, resourceError);
                }
            }
            super.onReceivedError(webView, resourceRequest, resourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
            // Every certificate error is cancelled, so the resource is not loaded. The listener is
            // not consulted, and the user sees only a toast.
            sslErrorHandler.cancel();

            ToastUtils.showToast(getContext(), "网站安全证书已过期或不可信任");
        }
    }

    /**
     * 如果需要WebView的监听事件请实现 WebViewListener 接口
     * 如果有需要对默认WebView的监听事件做额外处理请继承 WebViewListenerStub 或者 WebViewListenerAdapter 重写相关方法即可
     */
    public interface WebViewListener {

        /**
         * The three void openFileChooser overloads are reached only through ChromeClientDelegate:
         * the three-argument one from the engine, the other two through its forward helpers.
         */
        void openFileChooser(ValueCallback uploadMsg);

        void openFileChooser(ValueCallback uploadMsg, String acceptType);

        void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture);

        /**
         * Backs onShowFileChooser, and its boolean is returned straight to the engine.
         */
        boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onPageStarted(WebView webView, String url, Bitmap bitmap);

        void onPageFinished(WebView webView, String url);

        /**
         * Null means no replacement. For the String variant, null falls back to super.
         */
        WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest);

        WebResourceResponse shouldInterceptRequest(WebView webView, String url);

        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onProgressChanged(WebView webView, int progress);

        void onReceivedTitle(WebView webView, String title);

        /**
         * Gets every error reported through the older callback. The WebResourceRequest variant
         * below is called only for main-frame requests.
         */
        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        @TargetApi(Build.VERSION_CODES.M)
        void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError resourceError);

        boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult);

        boolean onJsAlert(WebView webView, String url, String message, JsResult result);

        boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult);

        boolean onJsTimeout();

        boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);

        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();
    }

    /**
     * Replaces any earlier listener. Passing null restores the default behaviour in every delegate
     * callback.
     */
    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * 提供WebViewListener的部分默认实现，使用时用不着那么多处理，可以继承这个类，重写方法即可
     */
    public static abstract class WebViewListenerStub implements WebViewListener {

        /**
         * Leaves the four openFileChooser methods and the two custom-view methods abstract, so a
         * subclass must still supply those six.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView webView, String url) {

        }

        /**
         * Returns null, so with a stub listener the engine loads each resource itself; the
         * delegate returns this null without consulting super.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returns false, so the view loads each url itself.
            return false;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError resourceError) {

        }

        /**
         * The JS dialog defaults all return false. Once a listener is set, the delegate uses its
         * answer instead of super's, so false here leaves each dialog to the engine's default
         * handling.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return false;
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }

        @Override
        public boolean onJsTimeout() {
            // Returned directly in place of super's value.
            return false;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returns false, so console messages are not marked as handled.
            return false;
        }

    }

    /**
     * Has the same bodies as WebViewListenerStub, method for method, and leaves the same six
     * methods abstract, so either base class gives the same behaviour.
     */
    public static abstract class WebViewListenerAdapter implements WebViewListener {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView webView, String url) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError resourceError) {

        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return false;
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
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
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }
    }

    public interface X5LoadingListener {
        /**
         * Receives notifyStateChanged's boolean unchanged. Nothing in this class calls
         * notifyStateChanged itself, so the caller decides when show is true.
         */
        void onLoadingVisibilityChanged(boolean show);
    }

}
