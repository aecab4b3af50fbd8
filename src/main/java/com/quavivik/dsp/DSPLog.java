/*
 * Debug-gated logging wrappers: each method forwards its message, with or without a tag, to
 * LogUtil only while DSPSdk.isDebugEnabled() returns true, and drops it otherwise.
 */
package com.quavivik.dsp;

import com.quavivik.common.util.LogUtil;

/**
 * 内部用于打印日志
 */
public class DSPLog {

	/**
	 * The flag is read on every call, so a change made through setDebugEnabled takes effect
	 * immediately.
	 */
	public static void info(String t, String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.info(t, s);
		}
	}

	public static void info(String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.info(s);
		}
	}

	public static void debug(String t, String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.error(t, s);
		}
	}

	public static void debug(String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.error(s);
		}
	}

	public static void warn(String t, String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.warn(t, s);
		}
	}

	public static void warn(String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.warn(s);
		}
	}

	public static void error(String t, String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.debug(t, s);
		}
	}

	public static void error(String s) {
		if (DSPSdk.isDebugEnabled()) {
			LogUtil.debug(s);
		}
	}
}
