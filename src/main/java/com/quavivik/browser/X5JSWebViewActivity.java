/*
 * Provides static launchers, marked deprecated, for the X5HJWebView-based activity and implements
 * X5WebViewListener with empty callbacks. The short start overloads fill in defaults and end in
 * the seven-argument one. That overload files the JS event, title bar style and share-aware
 * options in the WebViewManager singleton under a timestamp key, then sends the key and flags as
 * intent extras. The WebViewOptions overload delegates to X5HJWebViewActivity.start.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.js.JSEvent;

/**
 * @Deprecated 已废弃
 * @see X5HJWebViewActivity
 */

@Deprecated
public class X5JSWebViewActivity extends X5HJWebViewActivity implements X5WebViewListener {
    /**
     * 网页地址
     */
    public static final String JS_WEB_VIEW_URL = "web_view_url";
    /**
     * 是否显示标题栏
     */
    public static final String JS_WEB_VIEW_IS_SHOW_ACTIONBAR = "web_view_is_show_actionbar";
    /**
     * 是否传递返回事件
     */
    public static final String JS_WEB_VIEW_IS_PASS_BACK = "web_view_is_pass_back";
    /**
     * 是否支持分享
     */
    public static final String JS_WEB_VIEW_IS_SUPPORT_SHARE = "web_view_is_support_share";
    /**
     * 从WebViewManager获取JSEvent的键
     */
    public static final String JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME = "web_view_js_event_key_of_time";
    /**
     * 状态栏颜色
     */
    public static final String JS_WEB_VIEW_STATUS_BAR_COLOR = "web_view_status_bar_color";

    /**
     * Example: start(ctx, url) expands to start(ctx, url, null, true, false, true, null), meaning
     * no JS event, action bar on, back event not passed, share on and no listener.
     */
    @Deprecated
    public static void start(Context context, String url) {
        start(context, url, true);
    }

    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent) {
        start(context, url, jsEvent, true);
    }

    @Deprecated
    public static void start(Context context, String url, boolean isShowTitleBar) {
        start(context, url, null, isShowTitleBar);
    }

    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowActionBar) {
        start(context, url, jsEvent, isShowActionBar, false);
    }

    /**
     * The listener overload fixes the three flags at true, false and true.
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, JSWebViewActivityListener listener) {
        start(context, url, jsEvent, true, false, true, listener);
    }

    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowActionBar, boolean isPassBackEvent) {
        start(context, url, jsEvent, isShowActionBar, isPassBackEvent, true);
    }

    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowActionBar, boolean isPassBackEvent, boolean isEnableShare) {
        start(context, url, jsEvent, isShowActionBar, isPassBackEvent, isEnableShare, null);
    }

    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, boolean isShowToolbar, boolean isPassBackEvent, boolean isEnableShare, CompletionCallback sJSWebViewActivityListener) {
        // The class qualifier is required because the parameter hides the static field of the same
        // name. Every launch through this overload overwrites the shared listener, with null from
        // the shorter overloads.
        X5JSWebViewActivity.sJSWebViewActivityListener = sJSWebViewActivityListener;
        TitleBarStyle titleBarStyle = BrowserManager2.getInstance().getTitleBarStyle();
        // The millisecond timestamp keys the JS event, style and options for this launch, and the
        // activity reads it back from the intent. Launches in the same millisecond collide.
        String nowTime = String.valueOf(System.currentTimeMillis());
        WebViewManager.getHistoryStack().addJsEvent(nowTime, jsEvent);
        WebViewManager.getHistoryStack().addTitleBarStyle(nowTime, titleBarStyle);
        // The options copy BrowserManager2's default config and change only the share flag.
        // setShareEnabled stores it in showLoading, so the stored options answer isShareEnabled()
        // with isEnableShare.
        WebViewManager.getHistoryStack().addOptions(nowTime, new WebViewOptions.WebViewOptionsBuilder(
                BrowserManager2.getInstance().getDefaultConfig()).setShareEnabled(isEnableShare).build());
        Intent intent = new Intent(context, X5JSWebViewActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(JS_WEB_VIEW_URL, url);
        // The action bar extra takes isShowToolbar, and JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME carries
        // the key for looking up what was stored above.
        intent.putExtra(JS_WEB_VIEW_IS_SHOW_ACTIONBAR, isShowToolbar);
        intent.putExtra(JS_WEB_VIEW_IS_PASS_BACK, isPassBackEvent);
        intent.putExtra(JS_WEB_VIEW_IS_SUPPORT_SHARE, isEnableShare);
        intent.putExtra(JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME, nowTime);

        context.startActivity(intent);
    }

    /**
     * Skips the registry and listener setup above and relies on X5HJWebViewActivity.start.
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, WebViewOptions options) {
        X5HJWebViewActivity.start(context, url, jsEvent, options);
    }

    /**
     * Every X5WebViewListener callback here is empty, so this activity takes no action on these
     * notifications.
     */
    @Override
    public void onWebCreate(Context context, X5HJWebView webView) {

    }

    @Override
    public void onWebPause(Context context, X5HJWebView webView) {

    }

    @Override
    public void onWebStop(Context context, X5HJWebView webView) {

    }

    @Override
    public void onWebResume(Context context, X5HJWebView webView) {

    }

    @Override
    public void onWebDestroy(Context context, X5HJWebView view) {

    }

    @Override
    public void onWebActivityResult(Context context, X5HJWebView view, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Context context, X5HJWebView view, Bundle outState) {

    }

    /**
     * Reads mUrl, a field this class inherits.
     */
    public String getCurrentUrl() {
        return mUrl;
    }
}
