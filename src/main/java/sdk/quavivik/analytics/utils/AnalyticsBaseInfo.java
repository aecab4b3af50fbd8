/*
 * Static helpers collect device, app, network and location details from Android system services,
 * manifest meta-data, Build fields and the SDK's storage. Most methods that take a Context return
 * "", false or null when it is null, when a needed permission is not granted, or when a service is
 * missing, rather than throwing. Reads of protected identifiers go through checkPermissions first.
 * getDeviceId chains several of the other identifier getters as fallbacks, and DeviceIdUtils
 * combines some of them into a hashed ID.
 */
package sdk.quavivik.analytics.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.quavivik.analytics.debug.Config;
import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;

/**
 * @Description The tools to get the basic information of Android device, such as device-id....<BR>
 */
public final class AnalyticsBaseInfo {
    /**
     * @param context
     * @param permission
     * @return check specific permission is granted
     */
    public static boolean checkPermissions(Context context, String permission) {
        // Checks the permission against this app's own package, so it reports what the running app
        // was granted. The context must not be null.
        PackageManager pm = context.getPackageManager();
        return (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                permission, context.getPackageName()));
    }

    /**
     * Reads a string from the manifest's application meta-data. Returns "" when the context is
     * null, the package lookup fails or there is no meta-data bundle. Bundle.getString returns
     * null when the key is absent or its value is not a string, so callers can get null as well as
     * "".
     */
    private static String getMetaData(Context context, String key) {
        String rt = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);

                if (info != null && info.metaData != null) {
                    rt = info.metaData.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get the appKey from Mainfest, the key is "ANS_APPKEY"
     */
    public static String getAppKey(Context context) {
        // May return null as well as "", as getMetaData does.
        String rt = getMetaData(context, "ANS_APPKEY");
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get the channelId from Mainfest, the key is "ANS_CHANNEL"
     */
    public static String getChannelId(Context context) {
        String rt = getMetaData(context, "ANS_CHANNEL");
        return rt;
    }

    /**
     * @return
     * @Description get the Android release version
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return
     * @Description get the Serialnumber of device by Build.SERIAL
     */
    public static String getSerial() {
        return android.os.Build.SERIAL;
    }


    /**
     * Calls the hidden SystemProperties.get(key, default) through reflection, because it is not
     * part of the public SDK.
     */
    public static String getSerialnum() {
        String serialnum = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getter = systemProperties.getMethod("get", String.class, String.class);
            // The method is static, so the receiver passed to invoke is ignored. An unset property
            // yields the "" default. Any reflection failure is swallowed and leaves null.
            serialnum = (String) getter.invoke(systemProperties, "ro.serialno", "");
        } catch (Exception e) {
        }

        return serialnum;
    }


    /**
     * @param context
     * @return the original device id (android_id)
     */
    public static String getOriginalDeviceId(Context context) {
        String rt = "";
        if (context != null) {
            // "android_id" is the key behind Settings.Secure.ANDROID_ID.
            rt = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        return rt;
    }


    /**
     * get simple device id
     */
    public static String getDeviceId(Context context) {
        // Tries sources in a fixed order: android_id, then IMEI (only with READ_PHONE_STATE), then
        // Wi-Fi MAC, Bluetooth MAC and Build.SERIAL. Each step runs only while the result is still
        // blank, so the first non-blank value wins and later sources are never queried. Reordering
        // the steps changes which ID a device reports.
        String rt = "";

        if (context != null) {
            rt = Settings.Secure.getString(context.getContentResolver(), "android_id");

            if (StringUtils.isBlank(rt) &&
                    checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                rt = tm.getDeviceId();
            }

            if (StringUtils.isBlank(rt)) {
                rt = getWifiMac(context);
            }

            if (StringUtils.isBlank(rt)) {
                rt = getBTMac(context);
            }

            if (StringUtils.isBlank(rt)) {
                rt = getSerial();
            }
        }

        return rt;
    }

    /**
     * @return
     * @Description get the system's default language
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @param context
     * @return
     * @Description get the device resolution
     */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        // Replaces the freshly built DisplayMetrics with the resource's own instance. The context
        // is not null-checked here.
        displaysMetrics = context.getResources().getDisplayMetrics();
        // Gives width then height in pixels, for example "1080x1920".
        return displaysMetrics.widthPixels + "x" + displaysMetrics.heightPixels;
    }

    /**
     * @param context
     * @return
     * @Description get the application version name and version code
     */
    public static String getAppVersion(Context context) {
        String rt = "";

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    // Joins the name and code with a dot. For example, versionName "2.1" and
                    // versionCode 15 give "2.1.15". A null versionName appears as "null.15".
                    rt = packageInfo.versionName + "." + packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        return rt;
    }

    /**
     * @return
     * @Description get the device name (manufacturer and model)
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String rt = "";
        if (manufacturer != null && model != null) {
            // Avoids repeating the maker: manufacturer "Foo" with model "Foo X1" gives "Foo X1",
            // while model "X1" gives "Foo X1". The match is case-sensitive.
            if (model.startsWith(manufacturer)) {
                rt = model;
            } else {
                rt = manufacturer + " " + model;
            }
        } else {
            rt = "unknow";
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get the network type
     */
    @SuppressLint("DefaultLocale")
    public static String getNetwork(Context context) {
        // Returns "" when the context is null, ACCESS_NETWORK_STATE is missing or there is no
        // ConnectivityManager. Returns "offline" when no network is active or the derived type is
        // blank.
        String rt = "";
        if (context != null) {
            if (checkPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    String type = null;

                    if (info != null) {
                        type = info.getTypeName().toLowerCase();
                        // Any type other than "wifi" reports the extra info of the mobile network
                        // instead of the type name, when the device has a mobile network.
                        if (StringUtils.isBlank(type) || !type.equals("wifi")) {
                            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            if (mobileInfo != null) {
                                // If there is no mobile NetworkInfo, the lowercased type name is
                                // kept, for example "ethernet".
                                type = mobileInfo.getExtraInfo();
                            }
                        }
                    }

                    if (StringUtils.isBlank(type)) {
                        type = "offline";
                    }

                    rt = type;
                }
            }
        }
        return rt;
    }

    /**
     * @return
     * @Description get the userId belongs to current device
     */
    public static String getUserId(Context context) {
        String rt = "";
        if (context != null) {
            // The context only gates the lookup. The stored "user_id" value is read with "" as its
            // default.
            rt = AnalyticsStorageHelper.getString("user_id", rt);
        }
        return rt;
    }


    /**
     * @return
     * @Description get the current time
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        Date date = new Date();
        // A new formatter per call uses the default locale and time zone, giving local 24-hour
        // time such as "yyyy-MM-dd HH:mm:ss". Building it per call also avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * @param context
     * @Description get MCCMNC
     */
    public static String getMCCMNC(Context context) {
        String rt = "";

        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                String operator = tm.getNetworkOperator();
                // The operator string is MCC followed by MNC. Values shorter than 4 characters are
                // treated as unknown and yield "".
                if (!StringUtils.isBlank(operator) && operator.length() >= 4) {
                    rt = operator;
                }
            }
        }

        return rt;
    }

    /**
     * @return
     * @Description get the Unix timestamp
     */
    public static String getTimeStamp() {
        // Integer division truncates to whole seconds, for example 1234567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * @param context
     * @Description get IMSI
     */
    public static String getImsi(Context context) {
        String rt = "";
        if (context != null) {
            if (checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // Converts a null subscriber ID to "", so this method never returns null. The
                    // ID is fetched twice.
                    if (null == tm.getSubscriberId()) {
                        rt = "";
                    } else {
                        rt = tm.getSubscriberId();
                    }
                }
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get WifiMac
     */
    public static String getWifiMac(Context context) {
        String rt = "";
        if (context != null) {
            if (checkPermissions(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);

                if (wifiManager != null) {
                    // Can return null if the platform has no address to give, so getDeviceId's
                    // blank check moves on to the next source.
                    rt = wifiManager.getConnectionInfo().getMacAddress();
                }
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get Bluetooth Mac
     */
    public static String getBTMac(Context context) {
        String rt = "";
        if (context != null) {
            // Needs only the BLUETOOTH permission. Returns "" if the device has no Bluetooth
            // adapter.
            if (checkPermissions(context, "android.permission.BLUETOOTH")) {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    rt = btAdapter.getAddress();
                }
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description get Device IMEI
     */
    public static String getIMEI(Context context) {
        String rt = "";
        if (context != null) {
            // Returns "" without READ_PHONE_STATE. With it, the platform value is returned as is,
            // which may be null.
            if (checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    rt = tm.getDeviceId();
                }
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description whether a location service is available
     */
    public static boolean haveGPS(Context context) {
        // True only means a LocationManager service object exists. It does not check whether any
        // provider is enabled. Same pattern in haveGravity and haveWifi.
        boolean rt = false;
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                rt = true;
            } else {
                rt = false;
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description whether a Bluetooth adapter is available
     */
    public static boolean haveBT(Context context) {
        boolean rt;
        // Ignores the context and only checks for a default Bluetooth adapter.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            rt = true;
        } else {
            rt = false;
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description whether a sensor service is available
     */
    public static boolean haveGravity(Context context) {
        boolean rt = false;
        if (context != null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                rt = true;
            } else {
                rt = false;
            }
        }
        return rt;
    }

    /**
     * @param context
     * @return
     * @Description whether a Wi-Fi service is available
     */
    public static boolean haveWifi(Context context) {
        boolean rt = false;
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                rt = true;
            } else {
                rt = false;
            }
        }
        return rt;

    }

    public static boolean isRooted() {
        boolean rt = false;
        // Looks for a file named "su" in each PATH directory and returns true at the first one
        // that is executable. An "su" that exists but cannot be executed does not count, and the
        // search continues.
        String[] array = System.getenv("PATH").split(":");
        for (int i = 0; i < array.length; i++) {
            String suPath = array[i] + File.separator + "su";
            File f = new File(suPath);
            if (f != null && f.exists()) {
                rt = f.canExecute();
                if (rt) {
                    return rt;
                }
            }
        }
        return rt;
    }

    public static boolean isEmulator(Context context) {
        // Any exception, such as a null context or a SecurityException from reading the device ID
        // without permission, is swallowed and yields false.
        boolean result = false;
        // 获取Android设备唯一标识
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Flags an all-zero 15-digit device ID, or a Build.MODEL exactly equal to "sdk" or
            // "google_sdk".
            if (imei != null && imei.equals("000000000000000")) {
                result = true;
            } else if (android.os.Build.MODEL.equals("sdk")
                    || android.os.Build.MODEL.equals("google_sdk")) {
                result = true;
            }
        } catch(Exception e){
        }
        return result;
    }

    public static Location getLocation(Context context) {
        Location location = null;
        if (context != null) {
            // All three permissions must be granted, or the result is null.
            if (checkPermissions(context, "android.permission.ACCESS_FINE_LOCATION") &&
                    checkPermissions(context, "android.permission.INTERNET") &&
                    checkPermissions(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                LocationManager loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (loctionManager != null) {
                    // Asks for a coarse, low-power fix with no altitude, bearing, speed or cost,
                    // so the chosen provider favours cheap sources.
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    criteria.setPowerRequirement(Criteria.POWER_LOW);

                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setSpeedRequired(false);
                    criteria.setCostAllowed(false);

                    // With enabledOnly false, getBestProvider may pick a provider that is
                    // currently disabled.
                    String provider = loctionManager.getBestProvider(criteria, false);
                    if (provider != null) {
                        // Returns only the cached last fix and requests no update, so the result
                        // is null when the provider has none.
                        location = loctionManager.getLastKnownLocation(provider);
                    }
                }
            }
        }

        return location;
    }
}
