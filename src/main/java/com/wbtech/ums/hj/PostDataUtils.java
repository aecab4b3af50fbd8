package com.wbtech.ums.hj;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.wbtech.ums.common.UmsConstants;

/**
 * Device and environment lookups used to build POST data; most methods assume a non-null Context.
 */
public class PostDataUtils {
	private final static String TAG = "PostDataUtils";

	/**
	 * This function is get the channel id String from AndroidManifest.xml
	 * application meta-data.
	 * 
	 * @param cxt
	 * @return String of channel id
	 */
	public static String getChannelId(Context cxt) {
		String retVal = null;
		try {
			if (cxt != null) {
				PackageManager locPackageManager = cxt.getPackageManager();
				ApplicationInfo locApplicationInfo = locPackageManager
						.getApplicationInfo(cxt.getPackageName(),
								PackageManager.GET_META_DATA);
				if (locApplicationInfo != null) {
					// metaData is null when the application declares no meta-data; the resulting
					// NullPointerException is caught below and null is returned.
					Object hattObj = locApplicationInfo.metaData
							.getString("UMENG_CHANNEL");
					if (hattObj != null) {
						retVal = hattObj.toString();
					} else {
						if (UmsConstants.DebugMode)
							Log.e(TAG,
									"Could not read CHANNEL_ID meta-data from AndroidManifest.xml.");
					}
				}
			}
		} catch (Exception locException) {
			if (UmsConstants.DebugMode) {
				Log.e(TAG,
						"Could not read CHANNEL meta-data from AndroidManifest.xml.");
				locException.printStackTrace();
			}
		}
		// Null when the Context is null, the key is missing, or the lookup fails.
		return retVal;
	}

	/**
	 * This function is to read current network status to retVal string.
	 * 
	 * @param ctx
	 * @return String. (wifi,cmwap,cmnet,uniwap,uninet,ctwap,ctnet,3gwap,3gnet,offline)
	 */
	public static String getNetworkTypeWIFI2G3G(Context ctx) {
		String retVal = null;
		if (ctx == null) {
			return retVal;
		}
		// A null Context returns null here, unlike the "offline" result for no active network.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			retVal = activeNetInfo.getTypeName().toLowerCase();
			// For anything but wifi the value is replaced by the extra info of network type 0,
			// when the device has one; that can be null and then falls through to "offline".
			if (retVal == null || !retVal.equals("wifi")) {
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo != null) {
					retVal = mobileInfo.getExtraInfo();
				}
			}

			if (UmsConstants.DebugMode) {
				Log.i(TAG, "Network is " + retVal);
			}
		}

		if (retVal == null || TextUtils.isEmpty(retVal)) {
			retVal = "offline";
		}

		return retVal;
	}

	/**
	 * This function is get the device name retVal. It is the device
	 * manufacturer and model.
	 *
	 * @return
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker, e.g. "samsung" with "samsung SM-G900" gives "Samsung
		// SM-G900", while "LGE" with "Nexus 5" gives "LGE Nexus 5".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private static String capitalize(String s) {
		// Empty or null input gives an empty string, so charAt below never runs on an empty
		// string.
		if (s == null || TextUtils.isEmpty(s)) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * This function is get the DeviceId to string.
	 * 
	 * @param ctx
	 * @return String
	 */
	public static String getDeviceId(Context ctx) {
		String deviceID = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Falls back to the telephony id only when ANDROID_ID is null or empty.
		if (deviceID == null || deviceID.length() == 0) {
			TelephonyManager telManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telManager != null)
				deviceID = telManager.getDeviceId();
		}
		// Throws NullPointerException if both sources return null.
		return deviceID.toLowerCase();
	}

	/**
	 * This function is to get the imsi;
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getImsi(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber id becomes an empty string.
		return tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
	}

	/**
	 * This function is to get the mac address via the {@link WifiManager}
	 */
	public static String getWifiMac(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * This function is to get the screen resolution and return by string.
	 * 
	 * @param ctx
	 * @return String just like 480x320
	 */
	public static String getDeviceResolution(Context ctx) {
		DisplayMetrics metric = new DisplayMetrics();
		if (ctx instanceof Activity) {
			((Activity) ctx).getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
		} else {
			metric = ctx.getResources().getDisplayMetrics();
		}
		// Width first, e.g. 1080 by 1920 pixels gives "1080x1920".
		return new StringBuilder(String.valueOf(metric.widthPixels))
				.append("x").append(metric.heightPixels).toString();
	}

	/**
	 * This function is to get the have gps status.
	 * 
	 * @param ctx
	 * @return true = have gps and false = not have gps
	 */
	public static boolean getHavegps(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
		// Reports only that a location service object exists, not that a GPS provider is present
		// or enabled.
		if (locationManager != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This function is to get the have bluetooth status.
	 * 
	 * @return true = have bluetooth and false = not have bluetooth
	 */
	public static boolean getHavebt() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// True when a default adapter exists, whether or not Bluetooth is switched on.
		if (btAdapter != null) {
			return true;
		} else {
			return false;
		}
	}

}
