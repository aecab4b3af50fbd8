package com.quavivik.pushsdk;

/**
 * @className R
 * @packageName com.quavivik.pushsdk
 */

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131296507;

        public string() {
        }
    }
}
