/*
 * Supplies the Sonic SDK with platform services: user agent, cookies through the system
 * CookieManager, logging through android.util.Log, WebResourceResponse creation, network checks
 * and delayed task posting. userAgent and taskExecutor are not assigned here but by subclass
 * constructors, so postTaskToThread needs a subclass that sets taskExecutor. Every URL is reported
 * as a Sonic URL.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.quavivik.common.thread.WorkHandler;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.AppManager;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    protected String userAgent;
    protected WorkHandler taskExecutor;

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-quavivik";
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * Only ERROR and INFO get their own Log methods; every other level, e.g. Log.WARN (5) or
     * Log.VERBOSE (2), goes to Log.d.
     */
    @Override
    public void log(String tag, int level, String message) {
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;

            case Log.INFO:
                Log.i(tag, message);
                break;

            default:
                Log.d(tag, message);
                break;
        }
    }

    /**
     * Response headers can only be set from API 21 (Lollipop); on older devices the headers map is
     * dropped and only MIME type, encoding and data are kept.
     */
    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

    @Override
    public void showToast(CharSequence message, int duration) {

    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    /**
     * Returns false without touching cookies for an empty URL or a null or empty list; otherwise
     * each string is set separately for the URL and true is returned whatever each set does.
     */
    @Override
    public boolean setCookie(String url, List<String> cookies) {
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() <= 0) {
            return false;
        }
        final CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }

    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetworkConnected(AppManager.getInstance().getApplication());
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        taskExecutor.postDelayed(task, delayMillis);
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public String getHostDirectAddress(String url) {
        return null;
    }

}
