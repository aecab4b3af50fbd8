/*
 * Provides static launchers, marked deprecated, for the HJWebView-based browser activity, and
 * answers its lifecycle callbacks with empty bodies. The short start overloads fill in defaults
 * and funnel into the seven-argument one. That overload stores the JS event, title bar style and a
 * share-aware config in WebViewCache under a timestamp key, then passes the key and flags as
 * intent extras. The WebActivityConfig overload hands off to HJWebViewActivity.start instead.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.js.JSEvent;

/**
 * @Deprecated 已废弃
 * @see HJWebViewActivity
 */

@Deprecated
public class JSWebViewActivity extends HJWebViewActivity implements WebLifecycleListener {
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
     * 从WebViewCache获取JSEvent的键
     */
    public static final String JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME = "web_view_js_event_key_of_time";
    /**
     * 状态栏颜色
     */
    public static final String JS_WEB_VIEW_STATUS_BAR_COLOR = "web_view_status_bar_color";

    /**
     * Defaults chain: start(ctx, url) becomes start(ctx, url, true), then start(ctx, url, null,
     * true), and ends as start(ctx, url, null, true, false, true, null), meaning no JS event,
     * action bar shown, back event not passed, share on and no listener.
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
     * Fixes action bar shown, back event not passed and share enabled, and forwards the listener
     * as the completion callback.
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
        // The parameter shares the static field's name, so the class qualifier is what makes this
        // a write to the static field. Each launch replaces the previous listener, with null when
        // a shorter overload is used.
        JSWebViewActivity.sJSWebViewActivityListener = sJSWebViewActivityListener;
        TitleBarStyle titleBarStyle = BrowserManager.getInstance().getTitleBarStyle();
        // The millisecond timestamp is the key that ties the JS event, title bar style and config
        // in WebViewCache to this launch. The activity gets it through the intent extra. Two
        // launches in the same millisecond share one key.
        String nowTime = String.valueOf(System.currentTimeMillis());
        WebViewCache.getHistoryStack().addJsEvent(nowTime, jsEvent);
        WebViewCache.getHistoryStack().addTitleBarStyle(nowTime, titleBarStyle);
        // The config starts from BrowserManager's default options with only the share flag
        // changed, so isEnableShare reaches the activity both here and as an intent extra.
        WebViewCache.getHistoryStack().put(nowTime, new WebActivityConfig.WebActivityConfigBuilder(
                BrowserManager.getInstance().getDefaultOptions()).setShareVisible(isEnableShare).build());
        Intent intent = new Intent(context, JSWebViewActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(JS_WEB_VIEW_URL, url);
        // The extra named for the action bar carries the isShowToolbar argument.
        intent.putExtra(JS_WEB_VIEW_IS_SHOW_ACTIONBAR, isShowToolbar);
        intent.putExtra(JS_WEB_VIEW_IS_PASS_BACK, isPassBackEvent);
        intent.putExtra(JS_WEB_VIEW_IS_SUPPORT_SHARE, isEnableShare);
        intent.putExtra(JS_WEB_VIEW_JS_EVENT_KEY_OF_TIME, nowTime);

        context.startActivity(intent);
    }

    /**
     * Writes nothing to WebViewCache or the static listener; the launch is left to
     * HJWebViewActivity.start.
     */
    @Deprecated
    public static <T extends JSEvent> void start(Context context, String url, T jsEvent, WebActivityConfig config) {
        HJWebViewActivity.start(context, url, jsEvent, config);
    }

    /**
     * Every WebLifecycleListener callback here has an empty body, so this class reacts to none of
     * these lifecycle events.
     */
    @Override
    public void onWebCreate(Context context, HJWebView webView) {

    }

    @Override
    public void onWebPause(Context context, HJWebView webView) {

    }

    @Override
    public void onWebStop(Context context, HJWebView webView) {

    }

    @Override
    public void onWebResume(Context context, HJWebView webView) {

    }

    @Override
    public void onWebDestroy(Context context, HJWebView view) {

    }

    @Override
    public void onWebActivityResult(Context context, HJWebView view, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Context context, HJWebView view, Bundle outState) {

    }

    /**
     * Returns the inherited mUrl field.
     */
    public String getCurrentUrl() {
        return mUrl;
    }
}
