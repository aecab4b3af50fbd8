/*
 * Static getters under other names for callers of this class. Each one forwards to an inherited
 * DeviceInfo2 getter, except getUniqueId, which calls DeviceIdUtils.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.location.Location;

/**
 * The name most callers use for {@link DeviceInfo2}, with the other names of its getters.
 */
public class DeviceUtils extends DeviceInfo2 {

	public static String getBluetoothMacAddress(Context context) {
		return getBluetoothAddress(context);
	}

	public static String getDeviceID(Context context) {
		return getDeviceId(context);
	}

	public static String getImsi(Context context) {
		return getSubscriberId2(context);
	}

	public static String getOSVersion() {
		return getOsVersion();
	}

	public static String getSimOperator(Context context) {
		return getSimOperator2(context);
	}

	/**
	 * 手机型号
	 */
	public static String getPhoneType() {
		// Returns getModel, the device model string, not a radio phone type.
		return getModel();
	}

	public static Location getLocation(Context context) {
		return getLastKnownLocation(context);
	}

	public static String getUniqueId(Context context) {
		// Comes from DeviceIdUtils, not from the inherited getDeviceId behind getDeviceID.
		return DeviceIdUtils.getDeviceUniqueId(context);
	}
}
