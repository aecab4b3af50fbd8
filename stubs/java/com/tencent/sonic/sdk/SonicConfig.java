// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which is not served: only the members this
// app calls. It keeps no page cache, so createSession gives no session and the browser loads the
// url itself.
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
