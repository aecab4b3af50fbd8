// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which is not served: only the members this
// app calls. It keeps no page cache, so createSession gives no session and the browser loads the
// url itself.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);

    /**
     * Empty here; in VasSonic it reports the finished page to the bound session.
     */
    public void pageFinish(String url) {
    }

    public void clientReady() {
    }
}
