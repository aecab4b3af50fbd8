/*
 * Writes messages to logcat under one fixed tag at four levels. String.valueOf turns a null
 * message into the text null, so Log never receives null.
 */
package sdk.quavivik.analytics.debug;

import android.util.Log;

/**
 * 统计SDK的日志输出
 */
public class debugInfo {

    private static final String TAG = "AnalyticsSDK";

    public static void logd(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logi(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
