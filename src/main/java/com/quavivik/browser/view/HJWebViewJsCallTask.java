/*
 * Loads a url into the web view on the thread that runs this task. It also builds a debug log
 * entry for the call and passes it to the JSSDK's debug info listener when one is registered.
 */
package com.quavivik.browser.view;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

class HJWebViewJsCallTask implements Runnable {

    final HJWebView view;
    final String url;

    HJWebViewJsCallTask(HJWebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        LogUtil.info("js web view run js method url:" + url);
        // A null or empty url skips both the load and the debug entry.
        if (!TextUtils.isEmpty(url)) {
            // Load failures are only logged, and the debug entry below is still sent, so it
            // records the attempt rather than success.
            try {
                view.loadUrl(url);
            } catch (Exception e) {
                LogUtil.error("web view load url:" + url + "," + e.getMessage());
            }

            LogUtil.info("on Call JS" + url);
            HJWebViewLog log = new HJWebViewLog("call js url:" + url, HJLogType.DEBUG, HJWebViewLog.NATIVE);
            // Without a debug listener the entry is built and then discarded.
            if (JSSDK.getInstance().getOnDebugInfoListener() != null) {
                JSSDK.getInstance().getOnDebugInfoListener().sendDebugInfo(log);
            }
        }
    }
}
