/*
 * Provides a process-wide entry point that holds the default browser options and the host
 * callbacks, and opens web pages in JSWebViewActivity. The constructor fills in defaults. init
 * replaces those defaults and registers an upload handler. Each start call either uses the options
 * passed in or builds per-launch options copied from the stored defaults. Calls that act on an
 * open page, such as getActionBar, loadUrl and notifyJS, look the page up by its tag string in
 * WebBrowserInstanceManager. The share, WebView and back-press callbacks and the locale are plain
 * fields that stay null until their setters are called.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.framework.preference.PreferenceHelper;
import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.intruder.UploadHandler;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.share.model.ShareModel;

import java.util.Locale;

public class HJWebBrowserSDK {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a reference to a half-built instance.
     */
    private static volatile HJWebBrowserSDK sInstance = null;

    private ShareCallback mShareCallback;

    private WebViewCallback mWebViewCallback;

    /***
     * back键的回调
     */
    private BackPressedCallback mBackPressedCallback;
    private WebBrowserOptions mWebBrowserOptions;
    private ActionBarOptions mActionBarOptions;
    private Locale mLocale;

    /**
     * Returned by the upload handler that init registers; it is a constant, unlike the user token,
     * which is looked up on each request.
     */
    public static final String UPLOAD_QUAVIVIK_FILE_APP_KEY = "YOUR_UPLOAD_APP_KEY";

    /**
     * These defaults apply when start runs before init: an action bar 48 high with white icons and
     * title on an opaque ARGB background, with the share menu, action bar and loading bar shown,
     * pass-back off, an empty title and a white status bar. The same ActionBarOptions object is
     * held both in mActionBarOptions and inside mWebBrowserOptions.
     */
    private HJWebBrowserSDK() {
        mActionBarOptions = new ActionBarOptions.ActionBarOptionsBuilder()
                .setHeight(48)
                .setIconColor(Color.WHITE)
                .setBackgroundColor(0xFF4CAF50)
                .setTitleColor(Color.WHITE)
                .build();
        mWebBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setWebBrowserTitle("")
                .setIsPassBack(false)
                .setIsShareDefaultMenu(true)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(true)
                .setActionBarOptions(mActionBarOptions)
                .setStatusBarColor(Color.WHITE)
                .build();
    }

    public static HJWebBrowserSDK getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (null == sInstance) {
            synchronized (HJWebBrowserSDK.class) {
                if (null == sInstance) {
                    sInstance = new HJWebBrowserSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化HJWebBrowserSDK
     *
     * @param context     上下文
     * @param wbbOptions  WebBrowser的基础配置
     */
    public void init(Context context, WebBrowserOptions wbbOptions) {
        // The helpers are set up with the context before the options are swapped in. The passed
        // options replace the constructor defaults as a whole, so any field left unset on their
        // builder takes the builder default (false, null or 0), not the constructor's value. A
        // null wbbOptions throws NullPointerException when its action bar options are read, after
        // the helpers are already initialised.
        PreferenceHelper.init(context);
        HJImageLoader.initImageLoader(context);
        mWebBrowserOptions = wbbOptions;
        // Kept in step with the options so getActionBarOptions reports the same object; it is null
        // if the caller's builder never set action bar options.
        mActionBarOptions = wbbOptions.getActionBarOptions();
        UploadIntruder.getInstance().setUploadHandler(new UploadHandler() {
            @Override
            public String getUserToken() {
                // The token is fetched from AccountIntruder each time the upload handler asks, so
                // a login that happens after init is picked up.
                return AccountIntruder.getInstance().getUserToken();
            }

            @Override
            public String getUploadAppKey() {
                return UPLOAD_QUAVIVIK_FILE_APP_KEY;
            }
        });
    }

    public WebBrowserOptions getWebBrowserOptions() {
        return mWebBrowserOptions;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    public void start(Context context, String url) {
        start(context, url, new WebBrowserJSEvent(), null);
    }

    public void start(Context context, String url, WebBrowserOptions wbbOptions) {
        start(context, url, new WebBrowserJSEvent(), wbbOptions);
    }

    public <T extends WebBrowserJSEvent> void start(Context context, String url, T jsEvent, WebBrowserOptions wbbOptions) {

        // With no options given, a fresh set is copied from the stored defaults with the url as
        // its tag, so each launch gets its own tag. Full-screen support and the debug panel are
        // not copied, so they come out false. Options that are passed in are used unchanged, tag
        // included.
        if(null == wbbOptions) {
            wbbOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                    .setWebBrowserTitle(mWebBrowserOptions.getWebBrowserTitle())
                    .setIsPassBack(mWebBrowserOptions.isPassBack())
                    .setIsShareDefaultMenu(mWebBrowserOptions.isShowShareMenu())
                    .setIsShowActionBar(mWebBrowserOptions.isShowActionBar())
                    .setActionBarOptions(mWebBrowserOptions.getActionBarOptions())
                    .setIsShowLoadingProgressBar(mWebBrowserOptions.isShowLoadingProgressBar())
                    .setActionBarIconOptions(mWebBrowserOptions.getActionBarIconOptions())
                    .setWebBrowserLifeCycleCallback(mWebBrowserOptions.getWebBrowserLifeCycleCallback())
                    .setStatusBarColor(mWebBrowserOptions.getStatusBarColor())
                    .setIsSkipAccountLogin(mWebBrowserOptions.isSkipAccountLogin())
                    .setSource(mWebBrowserOptions.getSource())
                    .setTag(url)
                    .build();
        }
        JSWebViewActivity.start(context, url, jsEvent, wbbOptions);
    }

    public WebViewCallback getWebViewCallback() {
        return mWebViewCallback;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        mWebViewCallback = callback;
    }

    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public void setShareCallback(ShareCallback callback) {
        this.mShareCallback = callback;
    }

    public BackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        this.mBackPressedCallback = backPressedCallback;
    }

    public AbsActionBarActivity.ActionBar getActionBar(String tag) {
        // Returns null when no action bar is registered under the tag.
        return WebBrowserInstanceManager.getInstance().getActionBar(tag);
    }

    public WebView loadUrl(String tag,String url){
        // The tag must be registered. An unknown tag gives null here, and the next line then
        // throws NullPointerException.
        WebView webView = WebBrowserInstanceManager.getInstance().getWebView(tag);
        webView.loadUrl(url);
        return null;
    }

    /***
     * notifyJSExecARKActionWithNoParams
     * @param tag
     * @param actionName
     */
    public void notifyJS(String tag, String actionName){
        // An empty string, not null, is sent as the data when there are no parameters.
        notifyJS(tag,actionName,"");
    }

    /***
     * notifyJSExecARKActionWithParams
     * @param tag
     * @param actionName
     * @param dataJsonString
     */
    public void notifyJS(String tag, String actionName,String dataJsonString){
        // Only null or empty tags are rejected. A tag with no registered WebView, or one whose
        // WebView does not implement JSCallback, makes the call do nothing.
        if(TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }
        WebView webView = WebBrowserInstanceManager.getInstance().getWebView(tag);
        if(webView != null && webView instanceof JSCallback) {
            JSEvent.callJSFireEvent((JSCallback)webView, actionName, dataJsonString);
        }
    }

    /**
     * Host hook that receives the activity and a ShareModel; ShareInstance keeps a separate
     * callback type that takes ShareInfo and a tag.
     */
    public interface ShareCallback{
        void onShare(Activity activity, ShareModel shareModel);
    }

    public interface BackPressedCallback{
        /**
         *
         * @param webView
         * @return true:不执行默认back事件,false：执行默认back事件
         */
        boolean onBackPressed(WebView webView);
    }

    public interface WebViewCallback{
        /**
         *
         * @param view The {@link WebView} need to load this url request.
         * @param url The url request to load.
         * @return true:不执行默认加载事件,false：执行默认加载事件
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Null until set; nothing in this class reads it except getLocale.
     */
    public void setLocale(Locale locale){
        mLocale = locale;
    }

    public Locale getLocale(){
        return mLocale;
    }

    /**
     * A fixed string in the source, not read from the build.
     */
    public String getVersionCode(){
        return "1.2.10";
    }
}
