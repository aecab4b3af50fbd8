// Stand-in for the JPush SDK's string helper (cn.jpush.android.util), which is not served: only
// the member the app's cn.jpush.android.message classes call.
package cn.jpush.android.util;

public final class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
