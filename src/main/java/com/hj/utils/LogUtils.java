/*
 * Wraps android.util.Log at the error, info and debug levels under the fixed tag HJSpreadLog, and
 * drops every message while the DEBUG flag is false.
 */
package com.hj.utils;

import android.util.Log;

public class LogUtils {

	//打印前缀
	public static final String TAG = "HJSpreadLog";
	
	//是否为调试模式
	public static boolean DEBUG = true;
	
	public static void e(String message) {
		if (DEBUG) {
        Log.e(TAG, message);
		}
    }

    public static void i(String message) {
    	if (DEBUG) {
        Log.i(TAG, message);
    	}
    }

    public static void d(String message) {
    	if (DEBUG) {
        Log.d(TAG, message);
    	}
    }
}
