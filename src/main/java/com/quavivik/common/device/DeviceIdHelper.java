/*
 * Gets a device identifier from DeviceInfo2, falling back to its Android id when the first lookup
 * gives nothing.
 */
package com.quavivik.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceInfo2;

/**
 * 取设备标识：有电话权限时为 IMEI，否则为 ANDROID_ID
 */
public class DeviceIdHelper {

	private final Context mContext;

	public DeviceIdHelper(Context context) {
		mContext = context;
	}

	public String getDeviceId(Context context) {
		// A null argument uses the context given to the constructor; a null or empty id from the
		// first lookup triggers the fallback.
		Context ctx = context != null ? context : mContext;
		String id = DeviceInfo2.getDeviceId(ctx);
		return TextUtils.isEmpty(id) ? DeviceInfo2.getAndroidId(ctx) : id;
	}
}
