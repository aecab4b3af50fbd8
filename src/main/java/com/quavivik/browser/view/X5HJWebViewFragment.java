/*
 * Support fragment that hosts an X5HJWebViewLayout, loads a url with a JS bridge event, and
 * forwards the web view's client and chrome callbacks to that layout. newInstance stores options
 * and the event in the history stack under a time key. onCreate reads the url and key back from
 * the arguments and takes the source and lifecycle callback from the options. onCreateView builds
 * the layout, starts the load, notifies the inited listener and registers with the share, window
 * and login singletons. onDestroy tears down the layout and undoes those registrations.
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
import android.widget.RelativeLayout;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.WebViewManager;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.WebWindowController;
import com.quavivik.browser.fragment.JSWebViewFragment;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.util.ActivityUrlStore;
import com.quavivik.browser.util.ShareHelper3;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.model.BISessionManager;
import com.quavivik.share.ShareManager;
import com.quavivik.x5browser.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5HJWebViewFragment extends Fragment implements View.OnClickListener, BrowserContextRegistry.MiniProgramShareListener,
        BrowserContextRegistry.ShareListener, LoginSessionManager.LoginListener, X5HJWebView.WebViewListener, WebWindowController.WindowCloseListener {

    /**
     * Request code that onActivityResult treats as a file chooser result; any other code is only
     * relayed to mLifeCycleCallback.
     */
    private final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Called once, from onCreateView, so it must be set through setHJWebFragmentInitedListener
     * before the view is created.
     */
    private OnFragmentInitedListener hJWebFragmentInitedListener;

    private RelativeLayout mFragmentLayout;
    private X5HJWebViewLayout mHjWebViewLayout;
    /**
     * Taken from the options in onCreate; while null, lifecycle events and activity results are
     * not relayed.
     */
    protected com.quavivik.browser.X5WebViewListener mLifeCycleCallback;
    /**
     * Pending upload callbacks for the array and single-Uri forms; each is answered at most once
     * in onActivityResult and then set to null.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    ValueCallback mUploadMessage;
    /**
     * Three title sources ranked app, then script, then the page itself;
     * setActionBarTitleFromWebView applies the page title only when the first two are empty.
     */
    String mAppSettingTitle;
    String mJSSettingTitle;
    String mWebSelfTitle;
    long mWebViewStartTime;
    boolean isFirstLoad;
    private BrowserServiceEvent mJSEvent;
    protected String mUrl;
    private String mSource;
    private WebViewOptions mOptions;
    /**
     * History-stack key read from the arguments, used to look up options and the JS event, and
     * passed to the layout.
     */
    private String mTimeOfJSEventKey;

    /**
     * Options and events go into the history stack under a key made from the current time in
     * milliseconds. Only that key and the url travel in the arguments, and onCreate looks the
     * objects up again. The key is kept unique per instance.
     */
    public static <T extends BrowserServiceEvent> X5HJWebViewFragment newInstance(String url, T events) {
        String timeOfJSEventKey = String.valueOf(JSWebViewFragment.nextKeyTime());
        // The default config supplies the options; in onCreate its listener becomes
        // mLifeCycleCallback and its source becomes mSource.
        WebViewOptions options = BrowserManager2.getInstance().getDefaultConfig();
        WebViewManager.getHistoryStack().addOptions(timeOfJSEventKey, options);
        WebViewManager.getHistoryStack().addJsEvent(timeOfJSEventKey, events);
        X5HJWebViewFragment fragment = new X5HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", timeOfJSEventKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is stored here: the string is used as the history-stack key as given, so options and
     * event must already be stored under it. An empty string skips the lookup entirely.
     */
    public static X5HJWebViewFragment newInstance(String url, String jsEvents) {
        X5HJWebViewFragment fragment = new X5HJWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_view_url", url);
        bundle.putString("web_view_js_event_key_of_time", jsEvents);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSessionManager.getInstance().addLoginListener(this);
        // Registered with an empty url; onDestroy unregisters the activity.
        ActivityUrlStore.getInstance().register(getActivity(), "");
        LoginSessionManager.getInstance().addLoginListener(this);
        // Reads the url and key from the arguments; this must come before the options check below,
        // because mOptions is set by that lookup.
        handleBundleData(getArguments());
        // Without options, mSource and mLifeCycleCallback stay null, so shares get no source and
        // no lifecycle events are relayed.
        if (mOptions != null) {
            mSource = mOptions.getSource();
            mLifeCycleCallback = mOptions.getListener();
        }
        isFirstLoad = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_hj_web_browser, null);
        mFragmentLayout = (RelativeLayout) contentView.findViewById(R.id.fragment_view);
        // A new layout is built on each view creation, using the history key, and added to the
        // fragment's container.
        mHjWebViewLayout  = new X5HJWebViewLayout(getActivity(), mTimeOfJSEventKey);
        mFragmentLayout.addView(mHjWebViewLayout);
        // The listener is set before loadWithBridge so that callbacks from the first load reach
        // this fragment.
        mHjWebViewLayout.getWebView().setWebViewListener(this);
        mHjWebViewLayout.loadWithBridge(mUrl, mJSEvent);

        // Runs after the load has started, so the listener can read webView() and
        // getWebViewLayout(). It runs before the chrome client, share and window setup below.
        if (hJWebFragmentInitedListener != null) {
            hJWebFragmentInitedListener.onFragmentInited(this);
        }
        if (mLifeCycleCallback != null) {
            mLifeCycleCallback.onWebCreate(getActivity(), getWebViewLayout().getWebView());
        }
        setWebViewClientCallback();
        // Share listeners are keyed by the host activity and are removed for it in onDestroy.
        BrowserContextRegistry.getInstance().setShareListener(getActivity(), this);
        BrowserContextRegistry.getInstance().setMiniProgramShareListener(this.getActivity(), this);
        WebWindowController.getInstance().setWindowListener(this);
        return contentView;
    }

    private void handleBundleData(Bundle savedInstanceState) {

        // With no arguments, the url, key, options and event all stay null; an empty key leaves
        // options and event null.
        if (savedInstanceState != null) {
            mUrl = getArguments().getString("web_view_url");
            mTimeOfJSEventKey = getArguments().getString("web_view_js_event_key_of_time");
            if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
                mOptions = WebViewManager.getHistoryStack().getOptions(mTimeOfJSEventKey);
                mJSEvent = WebViewManager.getHistoryStack().getJsEvent(mTimeOfJSEventKey);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each lifecycle step is relayed with the host activity and the layout's web view, after
        // the framework's own handling.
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

    public void setBackgroundTransparent(boolean transparent) {
        // Call only after onCreateView, which sets mFragmentLayout. Transparent clears both the
        // container and the layout background; otherwise the container turns white.
        mFragmentLayout.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);

        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.setTransparentBackground(transparent);
        }
    }

    /**
     * 通过设置按钮设置过App后，则使用App设置的，否则采用JavaScript设置
     */

    final void setActionBarTitleFromWebView(String mWebSelfTitle) {

        // The parameter shadows the field; an empty title keeps the page title stored earlier.
        if (!TextUtils.isEmpty(mWebSelfTitle)) {
            this.mWebSelfTitle = mWebSelfTitle;
        }
        LogUtil.debug("mAppSettingTitle: " + mAppSettingTitle + " mJSSettingTitle: " + mJSSettingTitle + " mWebSelfTitle: " + this.mWebSelfTitle);
        // For example, with app and script titles empty and a page title of "News", the activity
        // title becomes News. With a non-empty script title, the page title is stored but not
        // shown.
        if (TextUtils.isEmpty(mAppSettingTitle) && TextUtils.isEmpty(mJSSettingTitle) && !TextUtils.isEmpty(this.mWebSelfTitle)) {
                getActivity().setTitle(this.mWebSelfTitle);
            LogUtil.info("set action bar title, web self title:" + this.mWebSelfTitle);
        }
    }

    public void setWebViewClientCallback() {
        // A new X5FragmentChromeClient wrapping this fragment is handed to the layout on each
        // call.
        mHjWebViewLayout.setWebEventListener(new X5FragmentChromeClient(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("XBQ: requestCode " + requestCode + " resultCode: " + resultCode);
        Uri result = null;
        // Only the file chooser request is handled here. Every result, including this one, is
        // still passed to mLifeCycleCallback below.
        // When nothing is waiting for a file, there is no one to answer.
        if (requestCode == FILECHOOSER_RESULTCODE
                && (null != mUploadMessage || null != mUploadCallbackAboveL)) {

            // A cancelled pick or an intent without data gives a null Uri.
            if (data == null || resultCode != Activity.RESULT_OK) {
                result = null;
            } else {
                result = data.getData();
            }
            // When both callbacks are pending, only the array form is answered here;
            // mUploadMessage keeps its value.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                // The single-Uri form receives one Uri or null, then is cleared so it is answered
                // only once.
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        if (mLifeCycleCallback != null) {
            LogUtil.debug("onWebActivityResult: requestCode " + requestCode + " resultCode: " + resultCode);
            mLifeCycleCallback.onWebActivityResult(getActivity(), mHjWebViewLayout.getWebView(), requestCode, resultCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Repeats the caller's check, so the method does nothing for another request code or when
        // no array callback is pending.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // Multiple picks arrive as ClipData items, and a non-null data string then replaces that
        // array with a one-element array. For example, two clip items and no data string give two
        // Uris; add a data string and only its one Uri is delivered.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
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
        // Null is delivered when the pick was cancelled or the intent carried nothing; clearing
        // the field stops a later result from answering it again.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lifecycle callback is told before the layout is destroyed, so it still gets the live
        // web view.
        if (mLifeCycleCallback != null) {
            LogUtil.debug("KKK onWebDestroy");
            mLifeCycleCallback.onWebDestroy(getActivity(), mHjWebViewLayout.getWebView());
        }
        if(mHjWebViewLayout != null){
            mHjWebViewLayout.destroy();
        }
        // Undoes the registrations made in onCreate and onCreateView, keyed by the host activity
        // or this fragment, then ends and clears the BI session data.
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
     * Hands back handling to the layout with no listener; before the layout exists, nothing
     * happens.
     */
    public void back() {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.handleBack(null);
        }
    }

    public void back(X5HJWebViewLayout.BackListenerAdapter v) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.handleBack(v);
        }
    }

    /**
     * Null until onCreateView has built the layout.
     */
    public X5HJWebView webView() {
        return mHjWebViewLayout == null ? null : mHjWebViewLayout.getWebView();
    }

    public X5HJWebViewLayout getWebViewLayout() {
        return mHjWebViewLayout;
    }

    @Override
    public void onNeedCloseWindow() {
        // A window-close request finishes the whole host activity; once detached, getActivity is
        // null and the request is ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The web view callbacks below are forwarded to the layout when it exists; without a layout
     * they do nothing, or return false or null.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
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

    /**
     * The received title goes to the layout's onPageFinishedFiltered as its second argument.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onPageFinishedFiltered(view, title);
        }
    }

    /**
     * Returns false without a layout, so the web view loads the url itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mHjWebViewLayout != null ? mHjWebViewLayout.shouldOverrideUrl(view, url) : false;
    }

    /**
     * A null response means the request is not intercepted and loads normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return mHjWebViewLayout != null ? mHjWebViewLayout.interceptUrl(view, url) : null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return mHjWebViewLayout != null ? mHjWebViewLayout.interceptRequest(view, request) : null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.onReceivedError(view, request, error);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        return mHjWebViewLayout != null ? mHjWebViewLayout.onConsoleMessage(message) : false;
    }

    /**
     * Returning false from these JS dialog hooks leaves alert, confirm, prompt, timeout and
     * before-unload handling to the web view's defaults.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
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
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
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

    /**
     * These overloads pass the single-value callback, with an optional accept type and capture
     * hint, to the layout.
     */
    @Override
    public void openFileChooser(ValueCallback callback) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(callback);
        }
    }

    @Override
    public void openFileChooser(ValueCallback callback, String acceptType) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(callback, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback callback, String acceptType, String capture) {
        if (mHjWebViewLayout != null) {
            mHjWebViewLayout.openFileChooser(callback, acceptType, capture);
        }
    }

    /**
     * Array form; returning false without a layout tells the web view that no chooser was shown.
     */
    @Override
    public boolean openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return mHjWebViewLayout != null ? mHjWebViewLayout.onShowFileChooser(webView, filePathCallback, fileChooserParams) : false;
    }

    /**
     * Implemented by callers such as FragmentInitedCallback; invoked once per onCreateView.
     */
    public interface OnFragmentInitedListener {
        void onFragmentInited(X5HJWebViewFragment hjWebViewFragment);
    }

    /**
     * Both share paths give ShareHelper3 the web view with mSource and mOptions; both are null
     * when no options were found under the key.
     */
    @Override
    public void onShare(Activity activity, ShareInfo shareInfo, String callback) {
        ShareHelper3.postShareOnMainThreadWithListener(activity, getWebViewLayout().getWebView(), shareInfo, mSource, callback, mOptions);
    }

    @Override
    public void onShare(Activity activity, ShareData shareData, String callback) {
        ShareHelper3.postShareOnMainThread(activity, getWebViewLayout().getWebView(), shareData, mSource, callback, mOptions);
    }

    /**
     * Login state changes are forwarded to the layout once it exists.
     */
    @Override
    public void onLogin() {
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

    public void setHJWebFragmentInitedListener(OnFragmentInitedListener listener) {
        this.hJWebFragmentInitedListener = listener;
    }
}
