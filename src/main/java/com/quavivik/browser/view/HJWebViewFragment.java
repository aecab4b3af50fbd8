/*
 * Hosts a web page inside a fragment and relays browser, lifecycle, login, share and window-close
 * events to an HJWebViewLayout. The static factories put a URL and a time-based key into the
 * arguments, and the first factory also stores default options and a bridge event in the
 * WebViewCache history stack under that key. onCreate reads the options and event back by that
 * key, and onCreateView builds the layout and loads the URL through the bridge. Listeners
 * registered in onCreate and onCreateView are removed in onDestroy, and file-chooser results are
 * handed to whichever upload callback is pending.
 */
package com.quavivik.browser.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.R;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebLifecycleListener;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.fragment.JSWebViewFragment;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.ActivityUrlStore;
import com.quavivik.browser.util.ShareHelper2;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.share.ShareManager;

public class HJWebViewFragment extends Fragment implements View.OnClickListener,
        BrowserContextRegistry.MiniProgramShareListener,
        BrowserContextRegistry.ShareListener, LoginSessionManager.LoginListener,
        HJWebView.WebViewCallback, WebWindowController.WindowCloseListener {

    /**
     * Read from the "web_view_url" argument in handleBundleData and loaded by onCreateView.
     */
    protected String mUrl;

    /**
     * Key into the WebViewCache history stack for this fragment's options and bridge event; it is
     * also passed to the HJWebViewLayout constructor.
     */
    private String mTimeOfJSEventKey;

    private HJWebViewLayout mHjWebViewLayout;

    /**
     * Stays null when there are no arguments or the key is empty, and then mSource and
     * mLifeCycleCallback stay null too.
     */
    private WebActivityConfig mOptions;

    /**
     * Taken from mOptions in onCreate and passed to both share helpers.
     */
    private String mSource;

    private RelativeLayout mFragmentLayout;
    private BrowserServiceEvent mJSEvent;
    /**
     * Comes from mOptions; every lifecycle forward checks it for null first.
     */
    protected WebLifecycleListener mLifeCycleCallback;
    private FragmentInitedListener hJWebFragmentInitedListener;
    /**
     * The three titles are ranked: the page's own title reaches the activity only while both the
     * app and JS titles are empty.
     */
    String mAppSettingTitle;
    String mJSSettingTitle;
    String mWebSelfTitle;

    /**
     * Single-value upload callback: onActivityResult gives it one Uri, or null, and then clears
     * it.
     */
    ValueCallback mUploadMessage;
    boolean isFirstLoad;
    long mWebViewStartTime;

    /**
     * Multi-file upload callback; onActivityResultAboveL answers and clears it, and it takes
     * precedence over mUploadMessage.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Request code that onActivityResult must see before it answers an upload callback.
     */
    private final int FILECHOOSER_RESULTCODE = 1;


    /**
     * Creates a fresh key from nextKeyTime and stores the default options and the given event
     * under it before building the arguments, so onCreate can find both by that key.
     */
    public static <T extends BrowserServiceEvent> HJWebViewFragment newInstance(String url,
                                                                                T jsEvent) {
        String currentTime = String.valueOf(JSWebViewFragment.nextKeyTime());
        WebActivityConfig options = BrowserManager.getInstance().getDefaultOptions();
        WebViewCache.getHistoryStack().addOptions(currentTime, options);
        WebViewCache.getHistoryStack().addJsEvent(currentTime, jsEvent);

        HJWebViewFragment fragment = new HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", currentTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes nothing to the cache, so onCreate finds only what is already stored under the
     * caller's key.
     */
    public static HJWebViewFragment newInstance(String url, String key) {
        HJWebViewFragment fragment = new HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * handleBundleData runs before the mOptions check so the options are already loaded; the
     * activity is registered with an empty URL.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.debug("onCreate");
        super.onCreate(savedInstanceState);
        ActivityUrlStore.getInstance().register(getActivity(),"");
        handleBundleData(getArguments());
        LoginSessionManager.getInstance().addLoginListener(this);
        if (mOptions != null) {
            mSource = mOptions.getSource();
            mLifeCycleCallback = mOptions.getLifecycleListener();
        }
        isFirstLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the root is attached by the fragment framework when it is
        // returned.
        View rootView = inflater.inflate(R.layout.fragment_hj_web_browser, null);
        mFragmentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_view);
        // The layout is built with the same key that was used for the cache lookup.
        mHjWebViewLayout = new HJWebViewLayout(getActivity(), mTimeOfJSEventKey);
        mFragmentLayout.addView(mHjWebViewLayout);
        // The web view is linked to this fragment before any URL is loaded.
        mHjWebViewLayout.getWebView().setFragment(this);
        mHjWebViewLayout.loadWithBridge(mUrl, mJSEvent);
        // The listener fires only if setHJWebFragmentInitedListener was called before the view was
        // created.
        if (hJWebFragmentInitedListener != null) {
            hJWebFragmentInitedListener.onFragmentInited(this);
        }
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebCreate(getActivity(), getWebViewLayout().getWebView());
        }
        // Puts a SysWebViewFragmentClient that wraps this fragment on the layout, after the bridge
        // load has been started.
        setWebViewClientCallback();
        // Both share registrations are keyed by the host activity and removed by activity in
        // onDestroy.
        BrowserContextRegistry.getInstance().setShareListener(getActivity(), this);
        BrowserContextRegistry.getInstance().setMiniProgramShareListener(getActivity(), this);

        // Lets onNeedCloseWindow finish the activity; onDestroy clears this listener.
        WebWindowController.getInstance().setWindowListener(this);
        return rootView;
    }


    /**
     * Reads both values through getArguments(). An empty key leaves mOptions and mJSEvent null,
     * and a missing key string gives null, which TextUtils.isEmpty also treats as empty.
     */
    private void handleBundleData(Bundle bundle) {
        if (bundle != null) {
            mUrl = getArguments().getString("web_view_url");
            mTimeOfJSEventKey = getArguments().getString("web_view_js_event_key_of_time");
            if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
                mOptions = WebViewCache.getHistoryStack().getOptions(mTimeOfJSEventKey);
                mJSEvent = WebViewCache.getHistoryStack().getJsEvent(mTimeOfJSEventKey);
            }
        }
    }


    /**
     * getWebViewLayout() is used without a null check here and in onResume, onSaveInstanceState
     * and onPause, so these rely on onCreateView having built the layout.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebStop(getActivity(), getWebViewLayout().getWebView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebResume(getActivity(), getWebViewLayout().getWebView());
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onSaveInstanceState(getActivity(), getWebViewLayout().getWebView(), outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebPause(getActivity(), getWebViewLayout().getWebView());
        }
    }

    /**
     * mFragmentLayout is not checked for null, so this must follow onCreateView. The layout is
     * checked so the inner page can match the fragment background.
     */
    public void setBackgroundTransparent(boolean transparent){
        mFragmentLayout.setBackgroundColor(transparent? Color.TRANSPARENT:Color.WHITE);
        if (mHjWebViewLayout!=null){
            mHjWebViewLayout.setBackgroundTransparent(transparent);
        }
    }


    /**
     * An empty incoming title keeps the last stored one. Example: the app title is empty, the JS
     * title is empty and the page title is "Home", so the activity title becomes "Home". If the
     * app title were "A", "Home" would be stored but not shown.
     */
    final void setActionBarTitleFromWebView(String webCurrentTitle) {
        LogUtil.debug("mAppSettingTitle: " + mAppSettingTitle + " mJSSettingTitle: " + mJSSettingTitle + " mWebSelfTitle: " + mWebSelfTitle);
        if (!TextUtils.isEmpty(webCurrentTitle))
            mWebSelfTitle = webCurrentTitle;
        if (TextUtils.isEmpty(mAppSettingTitle) && TextUtils.isEmpty(mJSSettingTitle) && !TextUtils.isEmpty(mWebSelfTitle)) {
            getActivity().setTitle(mWebSelfTitle);
            LogUtil.info("set action bar title, web self title:" + mWebSelfTitle);
        }
    }

    public void setWebViewClientCallback() {
        mHjWebViewLayout.setWebViewListener(new SysWebViewFragmentClient(this));
    }

    /**
     * An upload callback is answered only for the chooser request code and only while one is
     * pending. The lifecycle listener is called afterwards in every case where it is set, with the
     * raw intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.info("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
        // With neither upload callback pending, only the lifecycle listener below gets the result.
        if (requestCode == FILECHOOSER_RESULTCODE && (null != mUploadMessage || null != mUploadCallbackAboveL)) {
            // Used only on the single-value path; a cancelled result or a missing intent gives
            // null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

        if (mLifeCycleCallback != null) {
            LogUtil.debug("XBQ -> onWebActivityResult");
            mLifeCycleCallback.onWebActivityResult(getActivity(), mHjWebViewLayout.getWebView(), requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the Uri array from the result intent. Clip data fills one entry per item, but a
     * non-null data string then replaces it with a one-element array. Example: three picked files
     * with clip data and no data string give three URIs. A non-OK result code, or an OK result
     * with no intent, delivers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always answered, null included, and then dropped, so a later chooser
        // gets a fresh callback.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * The lifecycle listener is called before release() so it still receives the web view. After
     * that every registration made in onCreate and onCreateView is undone, and the BI session for
     * the activity is ended and its data cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug("onDestroy");
        if (null != mLifeCycleCallback) {
            LogUtil.debug("KKK onWebDestroy");
            mLifeCycleCallback.onWebDestroy(getActivity(), mHjWebViewLayout.getWebView());
        }
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.release();
        }
        ActivityUrlStore.getInstance().unregister(getActivity());
        WebWindowController.getInstance().clearWindowListener(this);
        LoginSessionManager.getInstance().removeLoginListener(this);
        ShareManager.getInstance(getActivity()).clearListeners();
        BrowserContextRegistry.getInstance().removeShareListener(getActivity());
        BrowserContextRegistry.getInstance().removeMiniProgramShareListener(getActivity());
        BISessionManager.getInstance().end(getActivity());
        BISessionManager.getInstance().clearData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes a null listener to the layout's back handling and does nothing before the view
     * exists.
     */
    public void back() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onBackPressed(null);
        }
    }

    public void back(HJWebViewLayout.BackListenerAdapter listener) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onBackPressed(listener);
        }
    }

    /**
     * Returns null until onCreateView has built the layout.
     */
    public HJWebView webView() {
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.getWebView();
    }

    public HJWebViewLayout getWebViewLayout() {
        return mHjWebViewLayout;
    }

    /**
     * Called through WebWindowController; it finishes the host activity only while the fragment is
     * attached.
     */
    @Override
    public void onNeedCloseWindow() {
        LogUtil.debug("KKK onNeedCloseWindow");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    //------------------------ WebViewCallback ------------------------

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each WebViewCallback below forwards to the layout and falls back to a no-op or default
        // return when no layout exists.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The received title is forwarded through the layout's notifyPageFinished.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.notifyPageFinished(view, title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a layout it returns false, so the WebView loads the URL itself.
        return mHjWebViewLayout == null ? false : mHjWebViewLayout.shouldOverrideUrl(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null response lets the WebView fetch the resource over the network as usual.
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.interceptUrl(view, url);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.interceptRequest(view, request);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedRequestError(view, request, error);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning false leaves the message to the WebView's default console handling.
        return mHjWebViewLayout != null ? mHjWebViewLayout.onConsoleMessage(consoleMessage) : false;
    }

    /**
     * The JS dialog hooks here all return false, which leaves prompts, alerts, confirms and unload
     * dialogs to the WebView's default behaviour.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        // Returning false from this hook asks that the running script not be interrupted.
        return false;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.showCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.hideCustomView();
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg) {
        // The three legacy openFileChooser overloads forward the callback, and any accept type and
        // capture value, to the layout.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(uploadMsg);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returns false without a layout, which under the WebChromeClient contract means no
        // chooser is shown and the callback is not used.
        return mHjWebViewLayout == null ? false :
                mHjWebViewLayout.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    //ShareListener, MiniProgramShareListener
    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String callback) {
        // Shares media from the current web view, using this fragment's source and cached options;
        // the callback name is passed along unchanged.
        ShareHelper2.shareMedia(activity, getWebViewLayout().getWebView(), shareInfo, mSource, callback, mOptions);

    }

    @Override
    public void onShare(Activity activity, ShareData data, String callback) {
        // Same path as the media share, but it sends a web page built from ShareData.
        ShareHelper2.shareWebPage(activity, getWebViewLayout().getWebView(), data, mSource, callback, mOptions);
    }


    //LoginListener
    @Override
    public void onLogin() {
        // Login and logout events from LoginSessionManager reach the layout only while it exists.
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onLogout();
        }
    }

    /**
     * Must be set before onCreateView runs for onFragmentInited to fire.
     */
    public void setHJWebFragmentInitedListener(FragmentInitedListener listener) {
        hJWebFragmentInitedListener = listener;
    }


    /**
     * Called once from onCreateView, after the URL load has started and before the lifecycle
     * listener's onWebCreate.
     */
    public interface FragmentInitedListener {
        void onFragmentInited(HJWebViewFragment fragment);
    }
}
