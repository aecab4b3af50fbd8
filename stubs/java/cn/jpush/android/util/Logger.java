// Stand-in for the JPush SDK's internal logger (cn.jpush.android.util.Logger), which is not
// served: only the members the app's cn.jpush.android.message classes call. It logs nothing.
package cn.jpush.android.util;

public final class Logger {
    public static void debug() {
    }

    public static void error() {
    }
}
