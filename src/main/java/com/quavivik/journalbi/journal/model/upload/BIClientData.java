/*
 * Describes the sending device: subscriber and device identifiers, Wi-Fi MAC, maker, model,
 * language, browser and plugin facts, which hardware modules exist, a latitude and longitude, a
 * jailbreak flag and an extension map. Each getter and setter only returns or stores its field,
 * with no checks or conversion, so any validation has to happen where the values are filled in.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.DataMap;

/**
 * SerializedName keys run a1 to a9 and then aa to aj in declaration order; a new field needs a key
 * outside that sequence, since Gson rejects a class that declares one JSON name twice.
 */
public class BIClientData extends ClientInfo {

    /** IMSI */
    @SerializedName("a1")
    private String mIMSI;

    /** Wifi MAC */
    @SerializedName("a2")
    private String mWifiMac;

    /** 手机厂商 */
    @SerializedName("a3")
    private String mManufacturer;

    /** 手机型号 */
    @SerializedName("a4")
    private String mModel;

    /** 手机语言 */
    @SerializedName("a5")
    private String mLanguage;

    /** 是否移动设备 */
    @SerializedName("a6")
    private boolean mIsMobileDevice;

    /** 默认浏览器 */
    @SerializedName("a7")
    private String mDefaultBrowser;

    /** 是否支持Java */
    @SerializedName("a8")
    private boolean mIsJavaSupport;

    /** Flash版本 */
    @SerializedName("a9")
    private String mFlashVersion;

    /** 模块名称 */
    @SerializedName("aa")
    private String mModuleName;

    /** IMEI */
    @SerializedName("ab")
    private String mIMEI;

    /** 是否存在GPS模块 */
    @SerializedName("ac")
    private boolean mHaveGPS;

    /** 是否存在蓝牙模块 */
    @SerializedName("ad")
    private boolean mHaveBlueteeth;

    /** 是否存在Wifi模块 */
    @SerializedName("ae")
    private boolean mHaveWifi;

    /** 是否存在Gravity模块 */
    @SerializedName("af")
    private boolean mHaveGravity;

    /** 纬度 */
    @SerializedName("ag")
    private double mLatitude;

    /** 经度 */
    @SerializedName("ah")
    private double mLongitude;

    /** 是否越狱 */
    @SerializedName("ai")
    private boolean mIsJailBroken;

    /** 拓展字段 */
    @SerializedName("aj")
    private DataMap mExtJson;

    public String getIMSI() {
        return mIMSI;
    }

    /**
     * Stores the value as given, including null; the Java name differs from its JSON key a1, so
     * match server fields by key rather than by name.
     */
    public void setIMSI(String IMSI) {
        this.mIMSI = IMSI;
    }

    public String getWifiMac() {
        return mWifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.mWifiMac = wifiMac;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.mManufacturer = manufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public boolean isMobileDevice() {
        return mIsMobileDevice;
    }

    /**
     * Boolean accessors drop the m and Is of the field name, as in isMobileDevice for
     * mIsMobileDevice; the JSON key a6 is unaffected.
     */
    public void setMobileDevice(boolean mobileDevice) {
        this.mIsMobileDevice = mobileDevice;
    }

    public String getDefaultBrowser() {
        return mDefaultBrowser;
    }

    public void setDefaultBrowser(String defaultBrowser) {
        this.mDefaultBrowser = defaultBrowser;
    }

    public boolean isJavaSupport() {
        return mIsJavaSupport;
    }

    public void setJavaSupport(boolean javaSupport) {
        this.mIsJavaSupport = javaSupport;
    }

    public String getFlashVersion() {
        return mFlashVersion;
    }

    public void setFlashVersion(String flashVersion) {
        this.mFlashVersion = flashVersion;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String IMEI) {
        this.mIMEI = IMEI;
    }

    /**
     * The module flags are primitive booleans, so a record where they were never set reports
     * false, the same as a device known to lack the module.
     */
    public boolean isHaveGPS() {
        return mHaveGPS;
    }

    public void setHaveGPS(boolean haveGPS) {
        this.mHaveGPS = haveGPS;
    }

    public boolean isHaveBlueteeth() {
        return mHaveBlueteeth;
    }

    public void setHaveBlueteeth(boolean haveBlueteeth) {
        this.mHaveBlueteeth = haveBlueteeth;
    }

    public boolean isHaveWifi() {
        return mHaveWifi;
    }

    public void setHaveWifi(boolean haveWifi) {
        this.mHaveWifi = haveWifi;
    }

    public boolean isHaveGravity() {
        return mHaveGravity;
    }

    public void setHaveGravity(boolean haveGravity) {
        this.mHaveGravity = haveGravity;
    }

    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Primitive double: an instance whose position was never set reports 0.0 here and for
     * longitude, which looks the same as a real reading at that point.
     */
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public boolean isJailBroken() {
        return mIsJailBroken;
    }

    public void setJailBroken(boolean jailBroken) {
        this.mIsJailBroken = jailBroken;
    }

    public DataMap getExtJson() {
        return mExtJson;
    }

    /**
     * Keeps the reference it is given rather than a copy, and getExtJson hands back that same
     * object.
     */
    public void setExtJson(DataMap extJson) {
        this.mExtJson = extJson;
    }
}
