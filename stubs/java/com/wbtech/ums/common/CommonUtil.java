// Stand-in for the Cobub Razor analytics SDK (com.wbtech.ums), which is not served: only the
// members this app's com.wbtech.ums.hj classes use, read from the device as the SDK does.
package com.wbtech.ums.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.wbtech.ums.objects.SCell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get("UMS_APPKEY");
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserIdentifier(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ums_agent_online_setting_" + context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString("identifier", "");
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isWiFiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isHaveGravity(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
    }

    /**
     * Null without the permission or a GSM cell.
     */
    public static SCell getCellInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getNetworkOperator();
            if (operator == null || operator.length() < 5 || !(tm.getCellLocation() instanceof GsmCellLocation)) {
                return null;
            }
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            SCell cell = new SCell();
            cell.MCC = Integer.parseInt(operator.substring(0, 3));
            cell.MNC = Integer.parseInt(operator.substring(3, 5));
            cell.MCCMNC = Integer.parseInt(operator);
            cell.LAC = location.getLac();
            cell.CID = location.getCid();
            return cell;
        } catch (SecurityException e) {
            return null;
        }
    }
}
