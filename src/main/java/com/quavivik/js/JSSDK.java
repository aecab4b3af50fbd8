/*
 * Process-wide entry point for the JS bridge. init prepares ImageRequest with a context. The
 * singleton then exposes JSEvent objects to WebViews under the name HJApp, forwards events to an
 * OnJSEventAddListener and toggles WebView debugging. It also keeps a shared string-to-string
 * callback map and routes native debug text to an OnDebugInfoListener. Each listener is a single
 * slot: setting one replaces the previous.
 */
package com.quavivik.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.quavivik.imagerequest.ImageRequest;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

import java.util.HashMap;

/**
 * SDK唯一入口
 */
public class JSSDK {

    /**
     * 关闭当前webview界面的监听器<br>
     */
    public interface OnCloseWindowListener {
        /**
         * 关闭当前界面<br>
         */
        void closeWindow();
    }

    /**
     * Receives events passed to registerWebViewActivityJSEvent.
     */
    public interface OnJSEventAddListener {
        public <T extends JSEvent> void onJSEventAdd(T event);
    }

    public interface OnDebugInfoListener {

        public void sendDebugInfo(HJWebViewLog webviewLog);
    }

    private volatile static JSSDK sInstance;

    private OnJSEventAddListener mOnJSEventAddListener;

    public static JSSDK getInstance() {
        if (sInstance == null) {
            synchronized (JSSDK.class) {
                if (sInstance == null) {
                    sInstance = new JSSDK();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        ImageRequest.init(context);
    }

    private JSSDK() {

    }

    public void setOnJSEventAddListener(OnJSEventAddListener listener) {
        this.mOnJSEventAddListener = listener;
    }

    /**
     * 给WebView启用JS调试提供入口
     *
     * @param enabled 是否开启Debug
     */
    public void setDebug(boolean enabled) {
        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT); on older devices this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * 注册各个Activity，Fragment中会用到的HJApp的时候，需要调用此方法
     *
     * @param event 要注册的JSEvent
     */
    public <T extends JSEvent> void registerWebViewActivityJSEvent(T event) {
        // With no listener set, the event is dropped silently, so setOnJSEventAddListener must be
        // called first.
        if (mOnJSEventAddListener != null && event != null) {
            mOnJSEventAddListener.onJSEventAdd(event);
        }
    }

    /**
     * 注入到WebView中的bridge对象<br>
     * <p>
     * Activity，Fragment中会用到的webview使用此方法，完成hjapp的添加
     * </p>
     *
     * @param webView 接收bridge的webview对象
     * @param event 要注入的JSEvent
     */
    @SuppressLint("AddJavascriptInterface")
    public <T extends JSEvent> void registerWebViewJSEvent(WebView webView, T event) {
        if (event != null) {
            // Page JavaScript sees the event object as the global HJApp; a null event adds
            // nothing.
            webView.addJavascriptInterface(event, JSConstant.HJAPP);
        }

    }

    /**
     * The getter returns this same map, so callers share and mutate it; the setter replaces it
     * wholesale.
     */
    private HashMap<String, String> mCallbackMaps = new HashMap<String, String>();

    public HashMap<String, String> getCallbackMaps() {
        return mCallbackMaps;
    }

    public void setCallbackMaps(HashMap<String, String> callbackMaps) {
        this.mCallbackMaps = callbackMaps;
    }

    OnDebugInfoListener mOnDebugInfoListener;

    public OnDebugInfoListener getOnDebugInfoListener() {
        return mOnDebugInfoListener;
    }

    public void setOnDebugInfoListener(OnDebugInfoListener mOnDebugInfoListener) {
        this.mOnDebugInfoListener = mOnDebugInfoListener;
    }

    /**
     * @param content 调试的内容，以日志形式发送给调试监听
     */
    public void sendCommonDebugInfoFromNative(String content) {
        if (mOnDebugInfoListener != null) {
            // Tagged as a native-side LOG entry; nothing is built when no listener is set.
            HJWebViewLog debugInfo = new HJWebViewLog(content, HJLogType.LOG, HJWebViewLog.NATIVE);
            mOnDebugInfoListener.sendDebugInfo(debugInfo);
        }
    }
}
