/*
 * Reads device, SIM, network and location identifiers on Android, each behind a chain of gates.
 * Instances are cached per key in a static map. The key picks the config from
 * JournalConfigManager, and that config's privacy switches (macAddress, sim, hardwareIds, phone,
 * location) decide whether a value is read at all. Every value first passes a Validator check,
 * then usually the matching switch and, where needed, a runtime permission check, before the
 * platform or DeviceUtils is called. A failed gate yields a fixed fallback: DEFAULT_MAC_ADDRESS
 * for MAC reads, an empty string for text values, and null for location and cell data.
 */
package com.quavivik.journal.center.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.quavivik.common.util.AppUtils2;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journal.center.device.cell.CellInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取手机设备相关的信息
 */
public class DeviceInfo2 {

    /**
     * Cache of instances by key, filled by getInstance on first use. Entries are never removed, so
     * a key keeps mapping to the same object for the life of the process.
     */
    private static Map<String, DeviceInfo2> instances = new HashMap<>();
    /**
     * Chooses which config's privacy switches gate every read made through this object; set once
     * in the constructor.
     */
    private String key;
    /**
     * Fallback returned by each MAC getter whenever a gate fails, a lookup throws or no address is
     * found.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * get instance of DeviceInfo2
     * @param key global unique id for this instance
     * @return instance
     */
    public static DeviceInfo2 getInstance(String key) {
        // TextUtils.isEmpty is true for both null and "", so either key is rejected before the map
        // is touched.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key should not be null or " +
                    "empty");
        }
        // Look up, and on a miss create and store, so two calls with the same key return one
        // shared instance.
        DeviceInfo2 deviceInfo2 = instances.get(key);
        if (deviceInfo2 == null) {
            deviceInfo2 = new DeviceInfo2(key);
            instances.put(key, deviceInfo2);
        }
        return deviceInfo2;
    }

    private DeviceInfo2(String key) {
        this.key = key;
    }

    /**
     * 读取设备的指定网络接口的MAC地址
     */
    public String getInterfaceMacAddress(Context context, String
            interfaceName) {
        if (!Validator.validate()) {
            return DEFAULT_MAC_ADDRESS;
        }
        // With the macAddress switch off, the network interfaces are never enumerated.
        if (!JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.macAddress) {
            return DEFAULT_MAC_ADDRESS;
        }
        try {
            // Every interface is scanned and its name compared case-insensitively, so a request
            // for "WLAN0" matches "wlan0". If nothing matches, the loop ends and the default below
            // is returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface that reports no hardware address ends the search with the
                // default, even if a later interface has the same name.
                if (mac == null) return DEFAULT_MAC_ADDRESS;

                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon. %X prints a negative
                // byte as unsigned, so the bytes 0x0A and (byte) 0xFF give "0A:FF:".
                for (byte aMac : mac) {
                    buf.append(String.format("%02X:", aMac));
                }
                // Removes the trailing colon, turning "0A:FF:" into "0A:FF". An empty array skips
                // this and returns "".
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            // 读取失败时返回默认地址
        }
        // Reached when no interface matches or when enumerating or reading an interface threw.
        return DEFAULT_MAC_ADDRESS;
    }

    /**
     *
     * 获取 WLAN 的 Mac 地址，添加权限了"<uses-permission
     * android:name="android.permission.ACCESS_WIFI_STATE"/>"
     * <p>
     * 需要权限 {@link android.Manifest.permission#ACCESS_WIFI_STATE}
     */
    public String getWifiMacAddress(Context context) {
        if (!Validator.validate(Manifest.permission.ACCESS_WIFI_STATE)) {
            return DEFAULT_MAC_ADDRESS;
        }
        // The address is read before the switch is checked. It is returned only when the
        // macAddress switch is on and the value is non-empty; otherwise the default replaces it.
        String defaultMacAddress = DeviceUtils.getWifiMacAddress(context);
        if (!JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.macAddress ||
                TextUtils.isEmpty(defaultMacAddress)) {
            return DEFAULT_MAC_ADDRESS;
        }
        return defaultMacAddress;
    }

    /**
     * 获取蓝牙的 Mac 地址
     * <p>
     * 需要权限 {@link android.Manifest.permission#BLUETOOTH}
     */
    public String getBluetoothMacAddress(Context context) {
        if (!Validator.validate(Manifest.permission.BLUETOOTH)) {
            return DEFAULT_MAC_ADDRESS;
        }
        // Same order as the WLAN getter: read through DeviceUtils first, then replaced by the
        // default unless the macAddress switch is on and the value is non-empty.
        String defaultMacAddress = DeviceUtils.getBluetoothMacAddress(context);
        if (!JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.macAddress ||
                TextUtils.isEmpty(defaultMacAddress)) {
            return DEFAULT_MAC_ADDRESS;
        }
        return defaultMacAddress;
    }

    /**
     * 获取Sim序列号
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     *
     * @param context context
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    @Nullable
    public String getSimSerialNumber(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        //权限判断
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，直接返回
            return "";
        }
        // Reached only after Validator passes and READ_PHONE_STATE is granted at runtime. The
        // TelephonyManager call also needs the sim switch on, and an empty serial falls through to
        // "".
        if (JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.sim) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            if (!TextUtils.isEmpty(simSerialNumber)) {
                return simSerialNumber;
            }
        }
        return "";
    }

    /**
     * Device id read: Validator with READ_PHONE_STATE, then the hardwareIds switch. The
     * DeviceUtils result is passed through unchanged, and either failed gate gives "".
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public String getDeviceId(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.hardwareIds) {
            return DeviceUtils.getDeviceId(context);
        }
        return "";
    }

    /**
     * 获取国际移动用户识别码 International Mobile Subscriber Identification
     * Number (IMSI) 用 IMSI 可以唯一的标识uid。
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @NonNull
    @SuppressLint("MissingPermission")
    public String getImsi(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // This result also gates getMcc and getMnc, which both return "" whenever this returns "".
        if (JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.hardwareIds) {
            return DeviceUtils.getImsi(context);
        }
        return "";
    }

    /**
     * 返回用户网络信息 -mcc 用户国家信息 -460中国
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @NonNull
    public String getMcc(@NonNull Context context) {
        String imsi = getImsi(context);
        // The IMSI needs at least four characters, and its first three are kept, so "123456789"
        // gives "123". A three-character IMSI gives "".
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 4) {
            return imsi.substring(0, 3);
        } else {
            return "";
        }
    }

    /**
     * 返回用户网络信息 -mnc 移动网络号码
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @NonNull
    public String getMnc(@NonNull Context context) {
        String imsi = getImsi(context);
        // The IMSI only decides whether to go on. The digits returned come from the SIM operator
        // string, and an operator of three characters or fewer gives "".
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 4) {
            // The network code is what follows the three-digit country code in the SIM operator
            // string, so "46000" gives "00".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager == null ? null : telephonyManager.getSimOperator();
            return simOperator != null && simOperator.length() > 3 ? simOperator.substring(3) : "";
        } else {
            return "";
        }
    }

    /**
     * 获取Sim 卡运营商名字
     *
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getCarrierName(@NonNull Context context, int slot) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Below API 22 the active subscription list is not queried, and the result is always "".
        if (AppUtils2.isAtLeastSdk22()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，直接返回
                return "";
            }
            // Carrier names are gated by the phone switch, after the runtime READ_PHONE_STATE
            // check.
            if (JournalConfigManager.getInstance(context).getConfig(this.key)
                    .privacy.phone) {
                try {
                    SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
                    // slot is a zero-based index into the active subscription list, so slot 1 with
                    // one active SIM gives "", as does a null list.
                    if (null != activeSubscriptionInfoList && activeSubscriptionInfoList.size() > slot) {
                        String carrierName = activeSubscriptionInfoList.get(slot).getCarrierName().toString();
                        return carrierName == null ? "" : carrierName;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    // Any exception from the service lookup or the subscription entry is turned
                    // into "".
                    return "";
                }
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    /**
     * 获取第一张Sim 卡运营商名字
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getPrimaryCarrierName(@NonNull Context context) {
        // Slot 0 is the first entry of the active subscription list, not a physical SIM slot
        // number.
        return getCarrierName(context, 0);
    }


    /**
     * 获取第二张Sim 卡运营商名字
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getSecondaryCarrierName(@NonNull Context context) {
        // Slot 1 is the second active subscription; with a single SIM this returns "".
        return getCarrierName(context, 1);
    }


    /**
     * Returns the serial number of the ICC, if applicable.
     * <p>
     * Requires Permission: {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getIccId(@NonNull Context context, int slot) {
        // This runs the same gate sequence as getCarrierName: Validator, API 22, runtime
        // permission, the phone switch, then slot bounds.
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (AppUtils2.isAtLeastSdk22()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，直接返回
                return "";
            }
            if (JournalConfigManager.getInstance(context).getConfig(this.key)
                    .privacy.phone) {
                try {
                    SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
                    if (null != activeSubscriptionInfoList && activeSubscriptionInfoList.size() > slot) {
                        // Takes the ICC id from the chosen subscription; a null id becomes "".
                        String iccId = activeSubscriptionInfoList.get(slot).getIccId();
                        return iccId == null ? "" : iccId;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    // Exceptions during the subscription lookup give "", like a missing slot.
                    return "";
                }
            } else {
                return "";
            }

        } else {
            return "";
        }
    }


    /**
     * 获取第一张Sim 卡iccid
     * <p>
     * Requires Permission: {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getPrimaryIccId(@NonNull Context context) {
        return getIccId(context, 0);
    }


    /**
     * 获取第二张Sim 卡iccid
     * <p>
     * Requires Permission: {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getSecondaryIccId(@NonNull Context context) {
        return getIccId(context, 1);
    }


    /**
     * 获取指定Sim 卡上的手机号码
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getPhoneNumber(@NonNull Context context, int slot) {
        // This uses the same gates as getIccId, and a null number from the subscription becomes
        // "".
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (AppUtils2.isAtLeastSdk22()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限，直接返回
                return "";
            }
            if (JournalConfigManager.getInstance(context).getConfig(this.key)
                    .privacy.phone) {
                try {
                    SubscriptionManager mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
                    if (null != activeSubscriptionInfoList && activeSubscriptionInfoList.size() > slot) {
                        String number = activeSubscriptionInfoList.get(slot).getNumber();
                        return number == null ? "" : number;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    return "";
                }
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    /**
     * 获取第一张Sim 卡上的手机号码
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getPrimaryPhoneNumber(@NonNull Context context) {
        // First active subscription's number; gates as in getPhoneNumber.
        return getPhoneNumber(context, 0);
    }

    /**
     * 获取第二张Sim 卡上的手机号码
     * <p>
     * 需要权限 {@link android.Manifest.permission#READ_PHONE_STATE}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Nullable
    public String getSecondaryPhoneNumber(@NonNull Context context) {
        return getPhoneNumber(context, 1);
    }

    /**
     * 获取蓝牙名称
     *
     * @param context context
     * @return 蓝牙名称
     */
    @NonNull
    public String getBluetoothName(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.BLUETOOTH)) {
            return "";
        }
        String bluetoothName = "";
        // The name requires BLUETOOTH granted at runtime. Without it, the initial "" is returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            return bluetoothName;
        }
        // The Bluetooth name is gated by the macAddress switch rather than a separate one.
        if (JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.macAddress) {
            try {
                // getDefaultAdapter returns null on devices without Bluetooth. The resulting
                // exception is swallowed, and the name stays "".
                bluetoothName = BluetoothAdapter.getDefaultAdapter()
                        .getName();
            } catch (Exception e) {
            }
        }
        return bluetoothName;
    }

    /**
     * 获取Android8.0 的serical，8.0以上为 Build.getSerial() 方法，之前为 Build.SERIAL 字段
     *
     * @param context context
     * @return serial    设备硬件信息串序号
     */
    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialNumber(Context context) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            // Build.getSerial() is used only on API 26 and above, with the hardwareIds switch on
            // and the permission granted. With the switch off the result is "", and every other
            // path returns Build.SERIAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (JournalConfigManager.getInstance(context).getConfig(this.key)
                        .privacy.hardwareIds) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // On API 26 and above, with the switch on but READ_PHONE_STATE not
                        // granted, the static Build.SERIAL field is returned instead of calling
                        // getSerial.
                        return Build.SERIAL;
                    }
                    return Build.getSerial();
                } else {
                    return "";
                }
            } else {
                // Below API 26 only the static field is read, and the hardwareIds switch chooses
                // between it and "".
                return JournalConfigManager.getInstance(context).getConfig(this.key)
                        .privacy.hardwareIds ? Build.SERIAL : "";
            }
        } catch (Exception e) {
            // Any exception in the try, such as a SecurityException thrown by Build.getSerial, is
            // logged and answered with Build.SERIAL whatever the hardwareIds switch says.
            e.printStackTrace();
            return Build.SERIAL;
        }
    }

    /**
     * 获取当前连接wifi 的mac地址，但有些手机会采用随机mac地址
     *
     * @param context context
     * @return 当前连接wifi 的mac地址
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    @SuppressLint("MissingPermission")
    @NonNull
    public String getWifiBssid(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        try {
            // The macAddress switch is checked before the runtime permission, and either failing
            // gives "".
            if (JournalConfigManager.getInstance(context).getConfig(this.key)
                    .privacy.macAddress) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                // WifiManager comes from the application context. The BSSID of the current
                // connection info is returned as reported, once both the manager and the
                // connection info are non-null.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                    return wifiManager.getConnectionInfo().getBSSID();
                }
            }
        } catch (Exception e) {
            // A thrown exception is logged, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取androidId
     *
     * @param context context
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public String getAndroidId(@NonNull Context context) {
        if (!Validator.validate(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Gated like the device id: Validator with READ_PHONE_STATE, then the hardwareIds switch.
        // DeviceUtils supplies the value.
        if (JournalConfigManager.getInstance(context).getConfig(this.key)
                .privacy.hardwareIds) {
            return DeviceUtils.getAndroidId(context);
        }
        return "";
    }

    /**
     * 获取当前地理坐标信息
     *
     * @param context context
     */
    @Nullable
    public Location getLocation(@NonNull Context context) {
        // Both location permissions go to Validator, then the location switch is checked. How the
        // fix is obtained is left to DeviceUtils, and any failed gate gives null.
        if (Validator.validate(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (JournalConfigManager.getInstance(context).getConfig(this
                    .key).privacy.location) {
                return DeviceUtils.getLocation(context);
            }
        }
        return null;
    }

    /**
     * Builds a CellInfo for the serving cell and its neighbors from TelephonyManager. It returns
     * null unless Validator accepts, the location switch is on and at least one location
     * permission is granted.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    @Nullable
    public CellInfo getCellLocationInfo(@NonNull Context context) {
        if (Validator.validate(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (JournalConfigManager.getInstance(context).getConfig(this
                    .key).privacy.location) {

                // Either coarse or fine location granted is enough; with neither, the method skips
                // to null.
                if (
                        (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService
                            (Context.TELEPHONY_SERVICE);
                    // A new CellInfo is built on each call, and its two ints are set only for GSM
                    // or CDMA locations.
                    CellInfo cellInfo = new CellInfo();
                    CellLocation location = manager.getCellLocation();
                    // GSM gives the location area code and cell id. CDMA maps network id and base
                    // station id onto the same two fields, so callers read one shape for both.
                    if (location instanceof GsmCellLocation) {
                        // areaCode
                        cellInfo.areaCode = ((GsmCellLocation) location).getLac();
                        // cellId
                        cellInfo.cellId = ((GsmCellLocation) location).getCid();
                    } else if (location instanceof CdmaCellLocation) {
                        // areaCode
                        cellInfo.areaCode = ((CdmaCellLocation) location).getNetworkId();
                        // cellId
                        cellInfo.cellId = ((CdmaCellLocation) location).getBaseStationId();
                    }
                    // Neighboring cells are set whatever the serving cell type, including when
                    // getCellLocation gave null.
                    cellInfo.neighboringCells = manager.getNeighboringCellInfo();
                    return cellInfo;
                }

            }
        }
        return null;
    }

}
