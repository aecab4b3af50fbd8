/*
 * Static logging wrappers that write to Android's Log under the "abc" tag, prefixing each message
 * with EXTRA_TAG. A message is logged only when Constant.isDebuging() is true and the text is
 * neither null nor empty.
 */
package com.quavivik.pushservice.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.pushservice.Constant;

public class ABCLogger {
    public static final String TAG = "abc";

    public static final String EXTRA_TAG = "----------";

    public static void i(String logStr) {
        if (Constant.isDebuging() && !TextUtils.isEmpty(logStr))
            Log.i(TAG, EXTRA_TAG + logStr);
    }

    public static void d(String logStr) {
        if (Constant.isDebuging() && !TextUtils.isEmpty(logStr))
            Log.d(TAG, EXTRA_TAG + logStr);
    }

    public static void w(String logStr) {
        if (Constant.isDebuging() && !TextUtils.isEmpty(logStr))
            Log.w(TAG, EXTRA_TAG + logStr);
    }
}
