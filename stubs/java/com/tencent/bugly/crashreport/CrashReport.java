// Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly.crashreport): only the members
// this app calls. It collects and uploads nothing; testJavaCrash throws as the SDK's does.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    public static class UserStrategy {

        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }
}
