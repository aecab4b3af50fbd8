// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which is not served: only the members this
// app calls. It keeps no page cache, so createSession gives no session and the browser loads the
// url itself.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    boolean supportLocalServer;
    boolean autoStartWhenCreate = true;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            config.supportLocalServer = supportLocalServer;
            return this;
        }

        public Builder setAutoStartWhenCreate(boolean autoStart) {
            config.autoStartWhenCreate = autoStart;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
