// Stand-in for the JPush SDK: JPushInterface under its obfuscated name d_2, with the members this
// app calls (EXTRA_* keys, setDebugMode as a(boolean), init as a(Context)).
package cn.jpush.android.api;

import android.content.Context;

public class d_2 {
    public static final String r = JPushInterface.EXTRA_MSG_ID;
    public static final String u = JPushInterface.EXTRA_MESSAGE;
    public static final String v = JPushInterface.EXTRA_CONTENT_TYPE;
    public static final String w = JPushInterface.EXTRA_TITLE;
    public static final String x = JPushInterface.EXTRA_EXTRA;
    public static final String A = JPushInterface.EXTRA_RICHPUSH_FILE_PATH;

    public static void a(boolean debug) {
        JPushInterface.setDebugMode(debug);
    }

    public static void a(Context context) {
        JPushInterface.init(context);
    }
}
