/*
 * Helpers for sharing from web pages. Two of them post a share runnable through a new main-looper
 * Handler, so it runs later on the main thread even when called there. The third registers a
 * ShareResultListener on ShareManager.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.model.ShareData;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.js.JSCallback;
import com.quavivik.share.ShareManager;

/**
 * 分享工具类
 */
public class ShareHelper3 extends ShareHelper {

    /**
     * 在主线程中使用ShareData执行分享
     */
    public static void postShareOnMainThread(Activity activity, JSCallback mCallback, ShareData shareData, String source, String callbackName, BrowserConfig mWebViewOptions) {
        // ShareData shares run a WebShareRunnable configured with a BrowserConfig, while ShareInfo
        // shares below use NativeShareRunnable with WebViewOptions.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new WebShareRunnable(shareData, mWebViewOptions, activity, mCallback, source, callbackName));
    }

    /**
     * 在主线程中使用ShareInfo执行分享
     */

    public static void postShareOnMainThreadWithListener(Activity activity, JSCallback mCallback, ShareInfo shareInfo, String source, String callbackName, WebViewOptions mWebViewOptions) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NativeShareRunnable(shareInfo, mWebViewOptions, activity, mCallback, source, callbackName));
    }

    /**
     * 给分享库设置分享结果的监听
     */
    public static void shareWithShareManager(Context context, JSCallback mCallback, String source, String callbackName) {
        // The listener is built with the source, context, callback and callback name passed in;
        // BaseHJWebViewActivity clears ShareManager listeners in onDestroy.
        ShareManager.getInstance(context).setListener(new ShareResultListener(source, context, mCallback, callbackName));
    }

}
