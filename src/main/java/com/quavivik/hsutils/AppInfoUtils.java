/*
 * Reads identity and version details for the running app and device from Android system services
 * and build constants. The package lookups catch failures and fall back to an empty string or an
 * empty table. The device-id lookups read the telephony id, and getDeviceIdOrMac falls back to a
 * hashed Wi-Fi MAC address when that id is empty. The version getters read static Build fields,
 * and getSystemVersionInfo joins two of them.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavivik.common.util.HashUtils;

import java.util.Hashtable;

public class AppInfoUtils
{
    /**
     * 获取软件版本名称
     */
    public static String getVersionName(Context context)
    {
        // Stays empty if the package lookup throws, so callers get "" rather than null on failure.
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try
        {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取软件包名
     */
    public static String getPackageName(Context context)
    {
        String packageName = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try
        {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Fills the keys package_name, version_code (a boxed Integer) and version_name; if the lookup
     * throws, the table comes back empty.
     */
    public static Hashtable getPackageInfoMap(Context context)
    {
        Hashtable table = new Hashtable();
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try
        {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String packagename = info.packageName;
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            table.put("package_name", packagename);
            table.put("version_code", versionCode);
            table.put("version_name", versionName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * 功能描述 手机ID
     */
    public static String getDeviceId(Context cx)
    {
        // A null context gives null here, while getDeviceIdOrMac throws for the same input.
        if (cx == null)
        {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getDeviceIdOrMac(Context context)
    {
        String deviceIdOrMac = "";

        if (context == null)
        {
            throw new IllegalArgumentException("cx can't be null");
        }
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            deviceIdOrMac = tm.getDeviceId();
            // A null or empty telephony id switches to the Wi-Fi path, so the result is then a
            // hash of the MAC address rather than a device id.
            if (TextUtils.isEmpty(deviceIdOrMac))
            {
                deviceIdOrMac = getMacAddress(context);
            }
        }
        catch (Throwable e)
        {
            // Any Throwable is swallowed. The method then returns the last value assigned: "" if
            // the telephony call failed, or the empty or null id if the MAC step failed.
            e.printStackTrace();
        }
        return deviceIdOrMac;
    }

    public static String getMacAddress(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        // When no MAC address is reported, "" is returned without hashing.
        if (macAddress == null)
        {
            return "";
        }

        // 过滤掉macAddress里的“：”或者“-”
        StringBuilder builder = new StringBuilder();
        // Removes the separators before hashing, so "AA:BB:CC" and "AA-BB-CC" both become "AABBCC"
        // and hash the same.
        for (int i = 0; i < macAddress.length(); i++)
        {
            char c = macAddress.charAt(i);
            if (c != '-' && c != ':')
            {
                builder.append(c);
            }
        }
        // Callers receive the HashUtils.hash result, not the raw address.
        return HashUtils.hash(builder.toString());
    }

    /**
     * 获取手机型号
     */
    public static String getModel()
    {
        return Build.MODEL;
    }

    /**
     * 获取Android sdk版本
     */
    public static String getSdkVersion()
    {
        return Build.VERSION.SDK;
    }

    /**
     * 获取Android版本
     */
    public static String getReleaseVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRelease2OrLater()
    {
        // Decides by the SDK level. Any level below that of release 2.0 gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * 获取系统 版本与sdk版本信息
     */
    public static String getSystemVersionInfo()
    {
        // Joins the release string and the SDK level with a comma, for example "4.4,19".
        return getReleaseVersion() + "," + getSdkVersion();
    }
}
