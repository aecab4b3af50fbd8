package com.quavivik.interfaces.common;

public final class R {
    public static final class string {
        public static final int app_name = 2131296507;
    }
}
