// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which is not served: only the members this
// app calls. It keeps no page cache, so createSession gives no session and the browser loads the
// url itself.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract String getUserAgent();

    public abstract String getCurrentUserAccount();

    public abstract String getCookie(String url);

    public abstract void log(String tag, int level, String message);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers);

    public abstract void showToast(CharSequence message, int duration);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract boolean isSonicUrl(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract boolean isNetworkValid();

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public File getSonicCacheDir() {
        return new File(context.getCacheDir(), "sonic");
    }

    public abstract String getHostDirectAddress(String url);
}
