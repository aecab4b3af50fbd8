/*
 * Runnable that loads one URL into the web view and logs the call. If a debug listener is
 * registered with JSSDK, it also sends that listener a native debug entry.
 */
package com.quavivik.browser.view;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

class JsCallRunnable implements Runnable
{
    final String url;
    final X5HJWebView webView;

    JsCallRunnable(X5HJWebView webView,String url) {
        this.webView = webView;
        this.url = url;
    }

    public void run() {
        LogUtil.info("js web view run js method url:"+url);
        // A null or empty URL makes run do nothing, so no debug entry is sent either.
        if (!TextUtils.isEmpty(url)) {
            // A failing load is logged and swallowed, so the debug entry below is still sent.
            try
            {
                webView.loadUrl(url);
            }catch (Exception e){
                LogUtil.error("web view load url:"+url+","+e.getMessage());
            }

            LogUtil.info("on Call JS" + url);
            HJWebViewLog log = new HJWebViewLog("call js url:" + url, HJLogType.DEBUG, HJWebViewLog.NATIVE);
            if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
                JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(log);
            }
        }
    }
}
