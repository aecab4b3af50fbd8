/*
 * A WebView subclass that applies one fixed set of settings in every constructor and installs its
 * own WebViewClient and WebChromeClient. Those clients forward events to a single WebViewCallback
 * and fall back to the stock client when none is set. The JS bridge reaches it two ways:
 * onJSEventAdd exposes event objects to pages as HJApp, and onCallJS hops to the main thread to
 * run a call. A long press on an image can offer a save dialog whose confirmation starts a
 * background thread. Events that arrive before setFragment or setActivity go to the defaults only.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统WebView内核的自定义webview，与X5内核的X5HJWebView相对：
 * 页面和JS桥的回调交给所在的HJWebViewFragment/HJWebViewActivity（WebViewCallback）
 */
public class HJWebView extends WebView implements View.OnLongClickListener, JSCallback, JSSDK.OnJSEventAddListener {

    public static final String DATABASES_DIR_NAME = "databases";

    /**
     * Both delegates read this field at each event rather than copying it, so a callback set after
     * construction still takes effect. When it is null the view behaves like a stock WebView,
     * except for SSL errors.
     */
    private WebViewCallback webViewCallback;
    private LoadingListener loadingListener;
    /**
     * Set by applyPrimarySetting; while false, onLongClick swallows every long press.
     */
    private boolean longClickConsumed = false;
    private List<OnTouchListener> touchListeners = new ArrayList<>();

    public HJWebView(Context context) {
        super(context);
        // All three constructors end in configureSettings, so the settings and delegates are the
        // same however the view is inflated or built.
        configureSettings(context);
    }

    public HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public HJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Below API 21 none of these five lines run, so older devices keep the platform defaults
        // for file-URL access, mixed content and third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setAllowContentAccess(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        // Read from the app's debuggable flag, so debug builds allow remote inspection from the
        // start; applySecondarySetting can later switch it either way.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDebug) {
            setWebContentsDebuggingEnabled(true);
        }
        setWebViewClient(new WebViewClientDelegate());
        setWebChromeClient(new ChromeClientDelegate());
        setOnLongClickListener(this);
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Each call creates a Handler on the main looper and posts one task carrying this view and the
     * name. Tasks run one after another in posting order on that thread.
     */
    @Override
    public void onCallJS(final String name) {
        // loadUrl must run on the UI thread; JS bridge calls arrive on another thread.
        new Handler(Looper.getMainLooper()).post(new HJWebViewJsCallTask(this, name));
    }

    /**
     * Every event object is added under the same name, HJApp, so a later one replaces the earlier
     * one as seen from page script. The change reaches a page only from its next load.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public <T extends JSEvent> void onJSEventAdd(T jsEvent) {
        addJavascriptInterface(jsEvent, "HJApp");
    }

    /**
     * setFragment and setActivity write the same field, so whichever ran last receives all events.
     */
    public void setFragment(WebViewCallback fragment) {
        webViewCallback = fragment;
    }

    public void setActivity(WebViewCallback activity) {
        webViewCallback = activity;
    }

    public void setLoadingVisibilityListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Does nothing when no listener is set; otherwise the listener runs on whatever thread calls
     * this method.
     */
    public void notifyStateChanged(boolean visible) {
        if (loadingListener != null) {
            loadingListener.onLoadingVisibilityChanged(visible);
        }
    }

    /**
     * 长按图片时提示保存
     */
    public void applyPrimarySetting(boolean longClickConsumed) {
        // The flag is read on every long press, so a change applies to the next press without
        // reattaching the listener.
        this.longClickConsumed = longClickConsumed;
    }

    /**
     * 是否允许用调试工具查看网页
     */
    public void applySecondarySetting(boolean debuggingEnabled) {
        // Skipped below API 19. The setting is static and covers every WebView in the process, not
        // just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(debuggingEnabled);
        }
    }

    public List<OnTouchListener> getTouchListeners() {
        // Recreates the list if it is ever null, so callers can always add to the returned list
        // directly.
        if (touchListeners == null) {
            touchListeners = new ArrayList<>();
        }
        return touchListeners;
    }

    /**
     * 页面销毁时清空附加的触摸监听
     */
    public void release() {
        // Clears the list in place, so a reference obtained earlier from getTouchListeners also
        // ends up empty.
        if (touchListeners != null) {
            touchListeners.clear();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // With the flag false, control reaches the final return true, which consumes the press
        // with no action. With it true, only presses on an image or an image inside a link are
        // handled here.
        if (longClickConsumed) {
            final HitTestResult result = getHitTestResult();
            if (result.getType() == HitTestResult.IMAGE_TYPE || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("保存图片到本地")
                        .setPositiveButton("确认", new HJWebViewLongPressListener(this, result))
                        .setNegativeButton("取消", new HJWebViewEmptyClickListener(this))
                        .create().show();
                return true;
            }
            // Returning false leaves non-image presses to the view's default long-click handling.
            return false;
        }
        return true;
    }

    void saveImage(HitTestResult result) {
        // Starts a new thread for each confirmed save, passing the hit result's extra string;
        // nothing here waits for it or reports its outcome.
        new Thread(new HJWebViewOpenUrlTask(this, result.getExtra())).start();
    }

    /**
     * Each override forwards to webViewCallback when it is set and otherwise behaves like the
     * stock client. Where a boolean is returned, the callback's answer goes back to the WebView
     * unchanged.
     */
    class ChromeClientDelegate extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a callback it returns false, telling the WebView that filePathCallback will
            // not be used, so the page gets no chooser.
            return webViewCallback != null ? webViewCallback.openFileChooser(webView, filePathCallback, fileChooserParams) : false;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // For progress, title and custom-view events super runs before the callback;
            // onPageStarted below uses the reverse order.
            super.onProgressChanged(webView, progress);
            if (webViewCallback != null) {
                webViewCallback.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (webViewCallback != null) {
                webViewCallback.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return webViewCallback != null ? webViewCallback.onJsPrompt(webView, url, message, defaultValue, result) : super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            return webViewCallback != null ? webViewCallback.onJsAlert(webView, url, message, result) : super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return webViewCallback != null ? webViewCallback.onJsConfirm(webView, url, message, result) : super.onJsConfirm(webView, url, message, result);
        }

        @Override
        public boolean onJsTimeout() {
            return webViewCallback != null ? webViewCallback.onJsTimeout() : super.onJsTimeout();
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
            return webViewCallback != null ? webViewCallback.onJsBeforeUnload(webView, url, message, result) : super.onJsBeforeUnload(webView, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return webViewCallback != null ? webViewCallback.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (webViewCallback != null) {
                webViewCallback.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (webViewCallback != null) {
                webViewCallback.onHideCustomView();
            }
        }
    }

    /**
     * Page lifecycle, request and error events go to webViewCallback; SSL errors are handled here
     * alone.
     */
    class WebViewClientDelegate extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (webViewCallback != null) {
                webViewCallback.onPageStarted(webView, url, favicon);
            }
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (webViewCallback != null) {
                webViewCallback.onPageFinished(webView, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // The callback's response is returned even when it is null, and a null response makes
            // the WebView load the request itself.
            return webViewCallback != null ? webViewCallback.shouldInterceptRequest(webView, request) : super.shouldInterceptRequest(webView, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // This String overload falls back to super when the callback returns null, which gives
            // the same result as returning null directly, since the stock client returns null.
            if (webViewCallback != null) {
                WebResourceResponse response = webViewCallback.shouldInterceptRequest(webView, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // When a callback is set, its answer alone decides; true stops the WebView from
            // loading the URL.
            return webViewCallback != null ? webViewCallback.shouldOverrideUrlLoading(webView, url) : super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Logged even when no callback is set. Below API 23 this is the only error overload
            // the WebView calls.
            LogUtil.debug("onReceivedError " + errorCode + " " + failingUrl);
            if (webViewCallback != null) {
                webViewCallback.onReceivedError(webView, errorCode, description, failingUrl);
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures reach the callback.
            if (request.isForMainFrame() && webViewCallback != null) {
                webViewCallback.onReceivedError(webView, request, error);
            }
            // On API 23 and later, the framework's version of this method passes main-frame errors
            // on to the older overload above. The callback then hears of one failure through both
            // of its onReceivedError methods.
            super.onReceivedError(webView, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load and shows only a toast; webViewCallback is not
            // consulted, so no page is ever loaded past a certificate error.
            handler.cancel();
            ToastUtils.showToast(getContext(), "网站安全证书已过期或不可信任");
        }
    }

    /**
     * 页面和JS的回调，由HJWebViewFragment和HJWebViewActivity实现
     */
    public interface WebViewCallback {

        /**
         * Of the four openFileChooser methods, this class calls only the boolean one, from
         * onShowFileChooser.
         */
        void openFileChooser(ValueCallback uploadMsg);

        void openFileChooser(ValueCallback uploadMsg, String acceptType);

        void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture);

        boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);

        WebResourceResponse shouldInterceptRequest(WebView webView, String url);

        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onProgressChanged(WebView webView, int progress);

        void onReceivedTitle(WebView webView, String title);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

        boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result);

        boolean onJsAlert(WebView webView, String url, String message, JsResult result);

        boolean onJsConfirm(WebView webView, String url, String message, JsResult result);

        boolean onJsTimeout();

        boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * JS要求显示或隐藏loading时回调
     */
    public interface LoadingListener {
        /**
         * Called from notifyStateChanged with the requested visibility.
         */
        void onLoadingVisibilityChanged(boolean visible);
    }
}
