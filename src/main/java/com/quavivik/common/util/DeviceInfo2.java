/*
 * Gathers app and device details on Android: package name and version, OS release and SDK level,
 * model and manufacturer, and identifiers from the telephony, Wi-Fi and Bluetooth services. It
 * also checks whether the location, sensor, Wi-Fi and Bluetooth services exist and whether an
 * executable su file is on the PATH. The permission-guarded lookups return an empty string or null
 * when the permission is missing, except getDeviceId, which then reads system properties by
 * running getprop in a child process. getImei keeps its result in a static cache shared by all
 * callers.
 */
package com.quavivik.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavivik.common.annotation.MethodNames;
import com.quavivik.common.device.DeviceIdHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class DeviceInfo2 {

	public static int API_LEVEL = 23;

	@Keep
	public static String getImei(Context context) {
		// The cache is refilled while it is still empty, so a call that got no ID is retried on
		// the next call; a null context just returns the cached value, which may be null.
		if (TextUtils.isEmpty(cachedImei) && context != null) {
			DeviceIdHelper idHelper = new DeviceIdHelper(context.getApplicationContext());
			cachedImei = idHelper.getDeviceId(context.getApplicationContext());
		}
		return cachedImei;
	}

	private static String cachedImei = null;
	/**
	 * System property keys tried in turn by getImeiFromProps.
	 */
	private static final String PROP_RIL_IMEI = "ro.ril.oem.imei";
	private static final String PROP_RADIO_IMEI = "persist.radio.imei";
	private static final String PROP_IMEI_CACHE = "oem.device.imeicache";
	/**
	 * Command template for getSystemProperty; %s is replaced by the property key.
	 */
	public static final String GETPROP_FORMAT = "getprop %s";

	/**
     * 得到版本名称
     * 
     * @param context
     */
    public static String getVersionName(Context context) {
    	// Stays "0.0.0" if the package lookup fails; versionName itself may be null when the
    	// manifest declares none.
    	String versionName = "0.0.0";
    	PackageManager pm = context.getPackageManager();
    	try {
        	PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return versionName;
    }

    /**
     * 得到版本号
     * 
     * @param context
     */
    public static int getVersionCode(Context context) {
    	// Stays 0 if the package lookup fails.
    	int versionCode = 0;
    	PackageManager pm = context.getPackageManager();
    	try {
        	PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return versionCode;
    }
    
    /**
     * 得到packageInfo信息map
     * 
     * @param context
     */
    public static Hashtable getPackageInfoMap(Context context) {
    	// Holds package_name, version_code as a boxed Integer, and version_name, and is empty if
    	// the lookup fails. Hashtable rejects null values, so a null version name throws inside
    	// the try and leaves only the first two entries.
    	Hashtable packages = new Hashtable();
    	PackageManager pm = context.getPackageManager();
    	try {
        	PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        	
        	String packageName = packageInfo.packageName;
        	int versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;
			
			packages.put("package_name", packageName);
			packages.put("version_code", versionCode);
			packages.put("version_name", versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return packages;
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public static String getSubscriberId2(Context context) {
    	String result = "";
    	// Empty without READ_PHONE_STATE; a null subscriber ID from the service is also mapped to
    	// an empty string.
    	if (ActivityCompat.checkSelfPermission(context,
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
    		return result;
    	} else {
    		// The service is looked up by its string name, the value of Context.TELEPHONY_SERVICE.
    		TelephonyManager serviceTel = (TelephonyManager)context.getSystemService("phone");
    		result = serviceTel.getSubscriberId();
    		result = result == null ? "" : result;
    		return result;
    	}
    }

	/** 通过wifi获取Mac地址 */
    @MethodNames(names = {
            "android.permission.ACCESS_WIFI_STATE"
    })
    public static String getWifiMacAddress(Context context) {
    	String result = "";
    	// Empty without the Wi-Fi permission, and a null MAC is also mapped to empty, so
    	// getFormattedMac always has a non-null string to scan when this returns.
    	if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
    		WifiManager wm = (WifiManager)context.getSystemService("wifi");
    		result = wm.getConnectionInfo().getMacAddress();
    		result = result == null ? "" : result;
    		return result;
    	}
		return result;
    	
    }

    /** 获取去掉分隔符并经过HashUtils转换的mac地址 */
    public static String getFormattedMac(Context context) {
    	// Drops every '-' and ':' before hashing, e.g. "a1:b2:c3:d4:e5:f6" becomes "a1b2c3d4e5f6",
    	// which then goes to HashUtils.Digest.hash.
    	String mac = getWifiMacAddress(context);
    	StringBuilder builder = new StringBuilder();
    	for (int i = 0; i < mac.length(); i++) {
			char c = mac.charAt(i);
			if (c != '-' && c != ':') {
				builder.append(c);
			}
		}
    	String result = builder.toString();
    	result = HashUtils.Digest.hash(result);
    	return result;
    }

    @Deprecated
    public static String getSerial() {
    	return android.os.Build.SERIAL;
    }

    /** 获取android平台ID */
    public static String getAndroidId(Context context) {
    	String result = "";
    	if (context != null) {
    		// A null context gives an empty string instead of reading Settings.Secure.
    		result = Settings.Secure.getString(context.getContentResolver(), "android_id");
    	}
    	return result;
    }

    /** 获取android操作系统版本 */
    public static String getOsVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }

    /** 获取设备序列号 */
    public static String getSerialNumber() {
    	return android.os.Build.SERIAL;
    }

    /** 获取设备型号 */
    public static String getModel() {
    	return android.os.Build.MODEL;
    }

    /** 获取Sdk版本名称 */
    public static String getSdkVersionName() {
    	return StringParseUtils.intToString(android.os.Build.VERSION.SDK_INT);
    }

    /** 获取当前版本 */
    public static String getReleaseVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }

    /** 获取当前操作系统信息 */
    public static String getOsInfo() {
    	// Release string and SDK string joined by one comma.
    	return getReleaseVersion() + "," + getSdkVersionName();
    }

    /** 获取设备名称 */
    public static String getDeviceName() {
    	// Avoids repeating the maker when the model already starts with it, e.g. manufacturer
    	// "Abc" with model "Abc 1" gives "Abc 1", and model "1" gives "Abc 1". The prefix test is
    	// case-sensitive; a null field gives "unknow".
    	String manufacturer = android.os.Build.MANUFACTURER;
    	String model = android.os.Build.MODEL;
    	String result = "";
    	if (manufacturer != null && model != null) {
    		if (!model.startsWith(manufacturer)) {
    			result = manufacturer + " " + model;
    		} else {
    			result = model;
    		}
    	} else {
    		result = "unknow";
    	}
		return result;
    }

    @MethodNames(names = {
            "android.permission.READ_PHONE_STATE"
    })
    public static String getSimOperator2(Context context) {
    	String result = "";
    	// Empty without READ_PHONE_STATE.
    	if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
    		TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
    		result = manager.getSimOperator();
    	}
    	return result;
    }

    @MethodNames(names = {
            "android.permission.ACCESS_WIFI_STATE"
    })
    public static String getWifiMacSafe(Context context) {
    	try {
    		// A null context, missing permission, missing service or missing connection info each
    		// give an empty string, and exceptions are printed and swallowed; unlike
    		// getWifiMacAddress, a null MAC from the platform is returned as null.
    		if (context == null || !hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
    			return "";
    		} else {
    			WifiManager wifi = (WifiManager)context.getSystemService("wifi");
    			if (wifi != null && wifi.getConnectionInfo() != null) {
    	    		return wifi.getConnectionInfo().getMacAddress();
    			} else {
    				return "";
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
    }

    @RequiresPermission("android.permission.BLUETOOTH")
    public static String getBluetoothAddress(Context context) {
    	String result = "";
    	// Empty unless a context is given, the permission is held and a default adapter exists.
    	if (context != null && hasPermission(context, "android.permission.BLUETOOTH")) {
    		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    		if (bluetooth != null) {
    			result = bluetooth.getAddress();
    		}
    	}
		return result;
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public static String getDeviceId(Context context) {
    	String result = "";
        // The telephony ID is used only when the permission is held and the result is non-empty;
        // otherwise getImeiFromProps supplies the value, which may itself be empty.
        if (ActivityCompat.checkSelfPermission(context,
                "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
            if (manager != null) {
            	try {
            		result = manager.getDeviceId();
            	} catch (SecurityException e) {
            		result = "";
            	}
            }
        }
		return TextUtils.isEmpty(result) ? getImeiFromProps() : result;
    }
    
    /**
     * Reports only whether the system service object exists, not whether location is switched on.
     */
    public static boolean isLocationAvailable(Context context) {
    	boolean result = false;
    	if (context != null) {
    		LocationManager manager = (LocationManager)context.getSystemService("location");
    		result = manager != null;
    	}
		return result;
    }

    public static boolean isBluetoothAvailable(Context context) {
    	boolean result = false;
    	// A null default adapter means the device has no Bluetooth; the context argument is not
    	// used.
    	BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    	result = bluetooth != null;
		return result;
    }

    public static boolean isSensorAvailable(Context context) {
    	boolean result = false;
    	if (context != null) {
    		SensorManager manager = (SensorManager)context.getSystemService("sensor");
    		result = manager != null;
    	}
		return result;
    }

	public static boolean isWifiAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			WifiManager manager = (WifiManager) context.getSystemService("wifi");
			result = manager != null;
		}
		return result;
	}

    public static boolean isRooted() {
    	boolean result = false;
    	// Looks for a file named su in each PATH directory and returns true at the first one that
    	// can be executed; an su file that exists but is not executable does not count.
    	String[] paths = System.getenv("PATH").split(":");
    	for (int i = 0; i < paths.length; i++) {
			String temp = paths[i] + File.separator + "su";
			File file = new File(temp);
			if (file != null && file.exists()) {
				result = file.canExecute();
				if (result) {
					return result;
				}
			}
		}
    	return result;
    }

    @RequiresPermission(anyOf = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    })
    public static Location getLastKnownLocation(Context context) {
    	// Either location permission suffices. The provider is chosen for coarse accuracy and low
    	// power with enabledOnly false, so a disabled provider may be picked, and its cached last
    	// fix is returned without requesting a new one. Null when the permission, service or
    	// provider is missing or no fix is cached.
    	if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
    		LocationManager manager = (LocationManager)context.getSystemService("location");
    		if (manager != null) {
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
		        criteria.setBearingRequired(false);
		        criteria.setSpeedRequired(false);
		        criteria.setCostAllowed(false);
				String provider = manager.getBestProvider(criteria, false);
				if (provider != null) {
					return manager.getLastKnownLocation(provider);
				}
			}
		}
    	return null;
    }

	/** 检查权限 */
	public static boolean hasPermission(Context context, String permission) {
		// Shared permission test used by several lookups here; others call ActivityCompat directly
		// with the same comparison.
		return ActivityCompat.checkSelfPermission(context, permission) 
				== android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	public static String getPackageName(Context context) {
		PackageInfo packageInfo = null;
		String pname = "";
		try {
			// Empty string if the package cannot be found.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			pname = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
		return pname;
	}

	/**
	 * 当前连接的wifi热点的BSSID
	 *
	 * @param context
	 */
	@MethodNames(names = {
			"android.permission.ACCESS_WIFI_STATE"
	})
	public static String getBssid(Context context) {
		try {
			if (ActivityCompat.checkSelfPermission(context,
					"android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
				// The service is taken from the application context; missing service or connection
				// info gives an empty string, and exceptions are printed and fall through to the
				// empty result.
				WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wm != null && wm.getConnectionInfo() != null) {
					return wm.getConnectionInfo().getBSSID();
				} else {
					return "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 通过系统属性得到IMEI
	 */
	private static String getImeiFromProps() {
		// Tries the three keys in a fixed order and stops at the first non-empty value; the result
		// is empty if every key is empty.
		String imei = getSystemProperty(PROP_RADIO_IMEI);
		if (TextUtils.isEmpty(imei)) {
			imei = getSystemProperty(PROP_RIL_IMEI);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = getSystemProperty(PROP_IMEI_CACHE);
		}
		return imei;
	}

	/**
	 * 通过key在android系统中获取属性
	 *
	 * @param key 查询参数的键
	 * @return 对应的值
	 */
	private static String getSystemProperty(String key) {
		String prop = "";
		BufferedReader bufferedReader = null;
		try {
			StringBuilder stringBuilder = new StringBuilder();
			// Runs getprop for the key and collects its output line by line, trimming the final
			// newline. waitFor blocks until getprop exits with no time limit, and any error is
			// printed and leaves the empty string.
			Process process = Runtime.getRuntime().exec(String.format(GETPROP_FORMAT, key));
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line).append('\n');
			}
			process.waitFor();
			prop = stringBuilder.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The reader is closed even when the command fails, if it was created.
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return prop;
	}
}
