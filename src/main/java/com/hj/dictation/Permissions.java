/*
 * Push permission names built from BuildConfig.PACKAGE_NAME. Two use it as a prefix, as in
 * com.hj.dictation.permission.JPUSH_MESSAGE, and one as a suffix.
 */
package com.hj.dictation;

public final class Permissions {

    public static final class PushPermissions {
        public static final String JPUSH_MESSAGE = BuildConfig.PACKAGE_NAME + ".permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = BuildConfig.PACKAGE_NAME + ".permission.MIPUSH_RECEIVE";
        public static final String GETUI_SERVICE = "getui.permission.GetuiService." + BuildConfig.PACKAGE_NAME;
    }
}
