// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which is not served: only the members this
// app calls. It keeps no page cache, so createSession gives no session and the browser loads the
// url itself.
package com.tencent.sonic.sdk;

public class SonicSession {

    private SonicSessionClient sessionClient;

    public boolean bindClient(SonicSessionClient client) {
        sessionClient = client;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public void destroy() {
        sessionClient = null;
    }
}
