/*
 * Judges page load times against network-dependent thresholds and reports a page-monitor analytics
 * event. The KEY_ constants name entries in the shared BrowserRegistry string map. sendBiData adds
 * locale, SDK version, platform and package name to that map, logs the whole map under EVENT_NAME,
 * then clears it.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quavivik.browser.BrowserRegistry;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.Locale;

/**
 * WebView页面加载性能监控
 */
public class PageMonitor {

	public static final String KEY_URL = "url";
	public static final String KEY_LOAD_TIME = "load_time";
	public static final String KEY_WEBVIEW_VERSION = "webview_version";
	public static final String KEY_WEBVIEW_CORE = "webview_core";
	public static final String KEY_LOCALE = "locale";
	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_PACKAGE_NAME = "package_name";
	public static final String KEY_ERROR_CODE = "error_code";
	public static final String KEY_IS_TIME_OUT = "is_time_out";
	public static final String KEY_WHITE_SCREEN_TIME = "white_screen_time";

	/**
	 * These thresholds are public and non-final, so they can be changed at runtime, and isTimeout
	 * reads the current values.
	 */
	public static long TIMEOUT_2G = 3500L;
	public static long TIMEOUT_3G = 2500L;
	public static long TIMEOUT_HSPA = 2200L;

	public static String EVENT_NAME = "web_page_monitor";

	private static String SDK_VERSION = "2.2.5";

	/**
	 * Chooses the threshold by network type: EDGE 3500, UMTS 2500, HSPA 2200, and 3500 for any
	 * other value from NetworkUtils. The boundary counts as a timeout, so 2500 on UMTS returns
	 * true and 2499 returns false.
	 */
	public static boolean isTimeout(Context ctx, long loadTime) {
		boolean isTimeout = false;
		long standard = TIMEOUT_2G;
		int networkType = NetworkUtils.getNetworkType(ctx);
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
				standard = TIMEOUT_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				standard = TIMEOUT_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				standard = TIMEOUT_HSPA;
				break;
			default:
				break;
		}

		if (loadTime >= standard) {
			isTimeout = true;
		}

		return isTimeout;
	}

	public static void report(Context ctx, long loadTime) {
		sendBiData(ctx);
	}

	public static void sendBiData(Context ctx) {
		Locale locale = Locale.getDefault();

		BrowserRegistry.getInstance().putStringValue(KEY_LOCALE, locale.toString());
		BrowserRegistry.getInstance().putStringValue(KEY_WEBVIEW_VERSION, SDK_VERSION);
		BrowserRegistry.getInstance().putStringValue(KEY_PLATFORM, "Android");
		BrowserRegistry.getInstance().putStringValue(KEY_PACKAGE_NAME, ctx.getPackageName());


		// Sends everything currently in the registry map, including values put there before this
		// call, as one event.
		AnalyticsTracker.getInstance().logEvent(ctx, EVENT_NAME, BrowserRegistry.getInstance().getStringValues());
		LogUtil.debug("KKK Web BIData: ---> " + BrowserRegistry.getInstance().getStringValues());

		// Clearing after logging leaves the map empty for the next event, so values must be put
		// again before each report.
		BrowserRegistry.getInstance().clearStringValues();
	}
}
