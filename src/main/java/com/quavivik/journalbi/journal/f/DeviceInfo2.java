/*
 * Gathers device, app and network facts for reports, most of them cached in static fields after
 * the first lookup so later calls skip the platform or helper call. A null field means "not looked
 * up yet", so a lookup that returns null is repeated on every call. getDeviceId and getUuid are
 * synchronized on the class and share the device id: getDeviceId reads it from preferences or
 * creates it, and getUuid may replace it with the id saved next to the UUID in UuidHelper's file.
 * The traffic counters go through the app's uid, which is resolved once from the PackageManager.
 */
package com.quavivik.journalbi.journal.f;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DeviceUtil;
import com.quavivik.common.util.DisplayUtil;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.journal.center.AppKeyProvider;
import com.quavivik.journalbi.journal.helper.NetworkTypeUtil;
import com.quavivik.journalbi.journal.helper.SdkInfo;
import com.quavivik.journalbi.journal.model.BIResolution;

import java.util.List;

public class DeviceInfo2 {
    private static final int NO_VALUE = -1;
    private static final long LOCATION_TIMEOUT_MS = 5000L;

    private static String DEVICE_ID = null;
    private static BIResolution RESOLUTION = null;
    private static String BRAND = null;
    private static String MODEL = null;
    private static String APPKEY = null;
    private static String APPNAME = null;
    private static String NETWORK_TYPE = null;
    private static String CARRIER = null;
    private static String VERSION = null;
    private static Location LAST_LOCATION = null;
    private static String IMEI = null;
    private static String MAC_ADDRESS = null;
    private static String OS_VERSION = null;
    private static String uuid = null;

    /**
     * NO_VALUE marks a uid that has not been resolved yet; it stays -1 while the lookup fails.
     */
    private static int appUid = NO_VALUE;

    /**
     * Ignores its arguments and returns true, so getNetworkTypeName and getNetworkType always go
     * on to their lookups.
     */
    public static boolean isEnabled(String... devices) {
        return true;
    }

    public static String getChannel(Context context) {
        // The channel is read from the ANS_CHANNEL meta-data. Never returns null: gives "" when
        // it is empty.
        String channel = MetaDataUtil.getMetaData(context, "ANS_CHANNEL");

        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * 设备分辨率
     */
    public static BIResolution getResolution() {
        if (RESOLUTION != null) {
            return RESOLUTION;
        }

        // The size is read once and then reused, so later display changes are not reflected.
        Point size = DisplayUtil.getScreenSize();
        RESOLUTION = new BIResolution(size.x, size.y);
        return RESOLUTION;
    }

    /**
     * 设备品牌
     */
    public static String getBrand() {
        if (BRAND != null) {
            return BRAND;
        }

        BRAND = Build.BRAND;

        return BRAND;
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        if (MODEL != null) {
            return MODEL;
        }

        MODEL = Build.MODEL;

        return MODEL;
    }

    /**
     * 网络类型
     */
    public static String getNetworkTypeName(Context context) {
        if (!isEnabled()) {
            return "";
        }
        return NetworkTypeUtil.getNetworkType(context);
    }

    public static String getAppKey(Context context) {
        if (APPKEY != null) {
            return APPKEY;
        }

        APPKEY = AppKeyProvider.getAppKey(context);

        return APPKEY;
    }

    public static String getAppName(Context context) {
        if (APPNAME != null) {
            return APPNAME;
        }

        // loadLabel returns a CharSequence, so toString is needed to cache it as a String.
        APPNAME = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        return APPNAME;
    }

    public static String getNetworkType(Context context) {
        if (!isEnabled()) {
            return "";
        }
        if (NETWORK_TYPE != null) {
            return NETWORK_TYPE;
        }

        // Caches whatever SdkInfo.getWifiBssid returns the first time it is non-null, so later
        // network changes are not seen by this method.
        NETWORK_TYPE = SdkInfo.getWifiBssid(context);

        return NETWORK_TYPE;
    }

    public static String getCarrier(Context context) {
        if (CARRIER != null) {
            return CARRIER;
        }

        CARRIER = AppKeyProvider.getJournal("bi").getPrimaryCarrierName(context);

        return CARRIER;
    }

    public static String getAppVersion(Context context) {
        if (VERSION != null) {
            return VERSION;
        }

        // Joins name and code with a dot: a version name "2.3" and a code 41 give "2.3.41".
        VERSION = DeviceUtil.getVersionName(context) + "." + DeviceUtil.getVersionCode(context);

        return VERSION;
    }

    public static Location getLocation(Context context) {
        if (LAST_LOCATION != null && System.currentTimeMillis() - 0L < LOCATION_TIMEOUT_MS) {
            return LAST_LOCATION;
        }

        LAST_LOCATION = AppKeyProvider.getJournal("bi").getLocation(context);

        return LAST_LOCATION;
    }

    public static String getOsVersion() {
        if (OS_VERSION != null) {
            return OS_VERSION;
        }

        OS_VERSION = Build.VERSION.RELEASE;

        return OS_VERSION;
    }

    public static String getMacAddress(Context context) {
        // Checks for empty rather than null, so an empty result is looked up again on the next
        // call.
        if (!TextUtils.isEmpty(MAC_ADDRESS)) {
            return MAC_ADDRESS;
        }

        // Takes its value from AppKeyProvider.getAppKey, the same source as getAppKey, but keeps
        // it in a separate field.
        MAC_ADDRESS = AppKeyProvider.getAppKey(context);

        return MAC_ADDRESS;
    }

    public static String getPlatform() {
        return "and";
    }

    /**
     * ANDROID DEVICE ID
     */
    public synchronized static String getDeviceId(Context context) {
        if (DEVICE_ID != null) {
            return DEVICE_ID;
        }

        // A saved id wins over a fresh one, which keeps the id the same across launches; only when
        // none is stored is one generated and saved.
        String sessionDeviceId = PreferenceClient.getInstance(context).getString("bi_preference_key_device_id", "");
        if (!TextUtils.isEmpty(sessionDeviceId)) {
            DEVICE_ID = sessionDeviceId;
        } else {
            DEVICE_ID = DeviceUtil.getUniqueId(context);

            PreferenceClient.getInstance(context).putString("bi_preference_key_device_id", DEVICE_ID);
        }

        return DEVICE_ID;
    }

    /**
     * 获取设备标识
     *
     * @return 返回手机的标识
     */
    public synchronized static String getUuid(Context context) {
        // The file holds the UUID on its first line and the device id on its second, in the order
        // saveUuid writes them; both lines must be present and the first one non-empty for the
        // file to be used.
        if (null == uuid) {
            List<String> uuids = UuidHelper.loadUuids(context);
            if (null != uuids && uuids.size() > 1 && !TextUtils.isEmpty(uuids.get(0))) {
                uuid = uuids.get(0);

                String deviceId = uuids.get(1);

                // If the file's device id differs from the current one, the file wins and replaces
                // both the cached id and the saved preference. getDeviceId may first create and
                // save an id of its own.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, getDeviceId(context))) {
                    DeviceInfo2.DEVICE_ID = deviceId;

                    PreferenceClient.getInstance(context).putString("bi_preference_key_device_id", DeviceInfo2.DEVICE_ID);
                }
            } else {
                // With no usable file, a new UUID is made and saveUuid writes it. saveUuid calls
                // generateUuid again, which returns the same cached string, so the file and this
                // field agree.
                uuid = UuidHelper.generateUuid();
                UuidHelper.saveUuid(context);
            }
        }

        return uuid;
    }

    /**
     * 获取设备的IMEI
     *
     * @return 返回手机的IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        if (IMEI != null) {
            return IMEI;
        }

        IMEI = AppKeyProvider.getJournal("bi").getDeviceId(context);

        return IMEI;
    }

    public static String getDeviceType() {
        return DeviceUtil.getSerialNumber();
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        return AppKeyProvider.getJournal("bi").getPrimaryPhoneNumber(context);
    }

    /**
     * 得到当前进程的接收字节数
     */
    public static long getRxBytes(Context context) {
        return TrafficStats.getUidRxBytes(getAppUid(context));
    }

    /**
     * 得到当前进程的发送字节数
     */
    public static long getTxBytes(Context context) {
        return TrafficStats.getUidTxBytes(getAppUid(context));
    }

    /**
     * 获取当前应用程序的Uid
     */
    private static int getAppUid(Context context) {
        // The uid is cached after one successful lookup. On failure the exception is printed and
        // -1 is returned, and the next call tries again; until then both traffic methods pass -1
        // to TrafficStats.
        if (appUid != NO_VALUE) {
            return appUid;
        }

        try {
            if (context != null && context.getPackageManager() != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    appUid = ai.uid;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return appUid;
    }

    /**
     * 检查设备权限
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Checks the permission against this app's own package and counts only PERMISSION_GRANTED
        // as true.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
