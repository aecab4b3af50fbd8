/*
 * Caches device and app properties in static fields so that repeated lookups skip the platform
 * calls. Most getters fetch a value once and return the stored copy for the rest of the process. A
 * null result is not cached and is fetched again on the next call. The network type is read fresh
 * on every call, and the last known location is reused only for CACHE_TIMEOUT_MS after it was
 * fetched.
 */
package com.quavivik.dsp;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ScreenUtils;
import com.quavivik.dsp.journal.model.NetworkType;
import com.quavivik.dsp.journal.model.Resolution;
import com.quavivik.js.JSUtil;

public class DeviceInfo2 {
	/**
	 * Applies only to the location cache.
	 */
	private final static long CACHE_TIMEOUT_MS = 5 * 1000; // 缓存的超时时间

	private static String deviceId = null;
	private static Resolution screenSize = null;
	private static String brand = null;
	private static String model = null;
	private static NetworkType networkType = null;
	private static String imei = null;
	private static String macAddress = null;
	private static String ipAddress = null;
	private static String appId = null;
	private static Location lastLocation = null;
	private static String osVersion = null;

	// 上次获取地址的时间
	private static long lastLocationTime = 0;

	/**
	 * Reads the same source as getImei but caches the result in its own field.
	 */
	public static String getDeviceId(Context appContext) {
		if (null != deviceId) {
			return deviceId;
		}
		deviceId = DeviceUtils.getImei(appContext);
		return deviceId;
	}

	public static Resolution getScreenSize() {
		if (null != screenSize) {
			return screenSize;
		}
		Point point = ScreenUtils.getScreenSize();
		screenSize = new Resolution(point.x, point.y);
		return screenSize;
	}

	public static String getBrand() {
		if (null != brand) {
			return brand;
		}
		brand = Build.BRAND;
		return brand;
	}

	public static String getModel() {
		if (null != model) {
			return model;
		}
		model = Build.MODEL;
		return model;
	}

	public static NetworkType getNetworkType(Context appContext) {
		// Re-read on every call; the field only keeps the latest value.
		networkType = NetworkType.value(NetworkUtils.getNetworkType(appContext));
		return networkType;
	}

	public static String getImei(Context appContext) {
		if (null != imei) {
			return imei;
		}
		imei = DeviceUtils.getImei(appContext);
		return imei;
	}

	public static String getMacAddress(Context appContext) {
		if (null != macAddress) {
			return macAddress;
		}
		macAddress = DeviceUtils.getWifiMacSafe(appContext);
		return macAddress;
	}

	public static String getIpAddress(Context appContext) {
		if (null != ipAddress) {
			return ipAddress;
		}
		ipAddress = JSUtil.getLocalIpAddress();
		return ipAddress;
	}

	public static String getAppId(Context appContext) {
		if (null != appId) {
			return appId;
		}
		// Joins version name and code, e.g. "2.1" and 15 give "2.1.15".
		appId = DeviceUtils.getVersionName(appContext) + "." + DeviceUtils.getVersionCode(appContext);
		return appId;
	}

	public static String getSdkVersion() {
		return DspBuildConfig.VERSION_NAME;
	}

	public static Location getLastLocation(Context appContext) {
		// If the location was fetched at t=1000 ms, a call at 5999 returns the cached value and a
		// call at 6000 fetches again; a null location is fetched on every call.
		if (null != lastLocation && System.currentTimeMillis() - lastLocationTime < CACHE_TIMEOUT_MS) {
			return lastLocation;
		}
		lastLocation = DeviceUtils.getLastKnownLocation(appContext);
		// The timestamp is reset even when the lookup returns null.
		lastLocationTime = System.currentTimeMillis();
		return lastLocation;
	}

	public static String getOsVersion() {
		if (null != osVersion) {
			return osVersion;
		}
		osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}

	public static String getOsType() {
		return "and";
	}
}
