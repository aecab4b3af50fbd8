/*
 * Classifies the device's active network connection as an integer code: none, Wi-Fi, proxy, or a
 * mobile speed level. getNetworkType asks ConnectivityManager for the active network and tests it
 * in a fixed order: connected, Wi-Fi, mobile with a system default proxy host, then a lookup of
 * the mobile subtype in SUBTYPE_LEVELS. Subtypes missing from the map, and connected types that
 * are neither Wi-Fi nor mobile, fall back to level 1. The private helpers read info without a null
 * check, so they run only after isConnected has passed. The static map is filled once when the
 * class loads and is only read afterwards.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络应用系统工作工具类
 */
public class NetworkUtils  {

	/**
	 * 无网络
	 */
	public static final int NETWORK_NONE = -1;
	/**
	 * 通过代理方式上网
	 */
	public static final int NETWORK_PROXY = 0;
	/**
	 * 低速度上网
	 */
	public static final int NETWORK_LEVEL_1 = 1;
	/**
	 * 中速度上网
	 */
	public static final int NETWORK_LEVEL_2 = 2;
	/**
	 * 全速度上网
	 */
	public static final int NETWORK_LEVEL_3 = 3;
	public static final int NETWORK_LEVEL_5 = 5;
	/**
	 * WIFI上网
	 */
	public static final int NETWORK_WIFI_TYPE = 10;

	// 较新的网络子类型数值
	private static final int NETWORK_SUBTYPE_16 = 16;
	private static final int NETWORK_SUBTYPE_17 = 17;
	private static final int NETWORK_SUBTYPE_18 = 18;
	private static final int NETWORK_SUBTYPE_19 = 19;

	/**
	 * 网络子类型对应的网络速度
	 */
	private static final Map<Integer, Integer> SUBTYPE_LEVELS = new HashMap<>();

	static {
		// NETWORK_TYPE_UNKNOWN is 0, which is also what getNetworkSubtype returns for a null info,
		// so that case maps to level 1.
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_GPRS, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_EDGE, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_UMTS, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_CDMA, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_EVDO_0, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_EVDO_A, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_EVDO_B, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_1xRTT, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_HSDPA, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_HSUPA, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_HSPA, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_IDEN, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_EHRPD, NetworkUtils.NETWORK_LEVEL_2);
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_HSPAP, NetworkUtils.NETWORK_LEVEL_2);
		// These numeric keys are used directly rather than through TelephonyManager constants, and
		// they map to levels 1 and 2.
		SUBTYPE_LEVELS.put(NETWORK_SUBTYPE_16, NetworkUtils.NETWORK_LEVEL_1);
		SUBTYPE_LEVELS.put(NETWORK_SUBTYPE_17, NETWORK_LEVEL_2);

		// Level 3 is the highest value this map yields.
		SUBTYPE_LEVELS.put(TelephonyManager.NETWORK_TYPE_LTE, NetworkUtils.NETWORK_LEVEL_3);
		SUBTYPE_LEVELS.put(NETWORK_SUBTYPE_18, NetworkUtils.NETWORK_LEVEL_3);
		SUBTYPE_LEVELS.put(NETWORK_SUBTYPE_19, NetworkUtils.NETWORK_LEVEL_3);
	}

	/**
	 * 获取网络状态
	 *
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info (no active network) or a network that is not connected returns -1 here. This
		// guard also keeps the helpers below from dereferencing null.
		if (!isConnected(info)) {
			return NETWORK_NONE;
		}
		if (isWifi(info)) {
			return NETWORK_WIFI_TYPE;
		}
		// This check comes before the subtype lookup, so a mobile link with a default proxy host
		// returns 0 whatever its speed.
		if (isProxyMobile(info)) {
			return NETWORK_PROXY;
		}
		if (isMobile(info)) {
			// For example, an LTE subtype gives 3. A subtype with no entry gets null from the map
			// and falls back to level 1.
			Integer subtype = SUBTYPE_LEVELS.get(getNetworkSubtype(info));
			return null == subtype ? NETWORK_LEVEL_1 : subtype.intValue();
		}
		// Reached only by connected networks that are neither Wi-Fi nor mobile.
		return NETWORK_LEVEL_1;
	}

	private static int getNetworkSubtype(NetworkInfo info) {
		// A null info yields 0, the same value as NETWORK_TYPE_UNKNOWN.
		return info == null ? 0 : info.getSubtype();
	}

	/**
	 * 获取系统网络连接信息
	 *
	 * @param context
	 * @return
	 */
	public static NetworkInfo getActiveNetworkInfo2(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no active network, so callers must check before use.
		return connectivity.getActiveNetworkInfo();
	}

	/**
	 * 判断网络是否可用
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return isConnected(info);
	}

	/**
	 * 当前网络是否可用
	 *
	 * @param info
	 * @return
	 */
	private static boolean isConnected(NetworkInfo info) {
		return info != null && info.isConnected();
	}

	/**
	 * 判断是否手机网络
	 *
	 * @param info
	 * @return
	 */
	private static boolean isMobile(NetworkInfo info) {
		return info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 判断是否为代理网络
	 *
	 * @param info
	 * @return
	 */
	private static boolean isProxyMobile(NetworkInfo info) {
		// Proxy.getDefaultHost gives the system-wide proxy host. A null or empty value means no
		// proxy, and the connection is then treated as plain mobile.
		return isMobile(info) && !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	/**
	 * 判断是否WIFI上网
	 *
	 * @param info
	 * @return
	 */
	public static boolean isWifi(NetworkInfo info) {
		// Expects a non-null info. A null argument throws NullPointerException.
		return info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
