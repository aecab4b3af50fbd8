/*
 * Holds serializable client and device metadata for a log. Each field is mapped by Gson's
 * @SerializedName to a short JSON key from DataKeys ("c0" through "cb"). JSON names therefore
 * follow the constants, not the Java field names: renaming a field keeps the output unchanged,
 * while editing a DataKeys value changes it. The accessors are plain stores and reads with no
 * validation.
 */
package com.quavivik.bisdk.api.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class ClientInfo implements Serializable {

    /**
     * Serialized under "c0"; the JSON key comes from the annotation, so renaming this field leaves
     * the output unchanged.
     */
    @SerializedName(DataKeys.APP_KEY)
    private String mAppKey;

    @SerializedName(DataKeys.OS_VERSION)
    private String mOSVersion;

    @SerializedName(DataKeys.DEVICE_ID)
    private String mDeviceID;

    @SerializedName(DataKeys.RESOLUTION)
    private String mResolution;

    @SerializedName(DataKeys.DEVICE_NAME)
    private String mDeviceName;

    @SerializedName(DataKeys.VERSION)
    private String mVersion;

    @SerializedName(DataKeys.NETWORK)
    private String mNetwork;

    @SerializedName(DataKeys.USER_ID)
    private String mUserID;

    /**
     * Time is kept as a string here, separate from the numeric timestamp below, and the two are
     * set independently.
     */
    @SerializedName(DataKeys.TIME)
    private String mTime;

    /**
     * Stored exactly as the caller supplies it; no format is checked or enforced here.
     */
    @SerializedName(DataKeys.MCCMNC)
    private String mMCCMNC;

    /**
     * Serialized under "ca", the one key in this set that ends in a letter rather than a digit.
     */
    @SerializedName(DataKeys.CHANNEL)
    private String mChannel;

    /**
     * A primitive long, so an unset timestamp reads as 0 rather than null, unlike every other
     * field in this class.
     */
    @SerializedName(DataKeys.TIMESTAMP)
    private long mTimestamp;

    /**
     * appKey
     */
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 设置appkey
     *
     * @param appKey appKey
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * 获取系统版本
     */
    public String getOSVersion() {
        return mOSVersion;
    }

    /**
     * 设置系统版本
     *
     * @param OSversion OSversion
     */
    public void setOSVersion(String OSversion) {
        mOSVersion = OSversion;
    }

    /**
     * 获取设备id
     *
     * @return 获取到的设备id
     */
    public String getDeviceID() {
        return mDeviceID;
    }

    /**
     * 设置设备id
     *
     * @param deviceID 设置的设备id
     */
    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    /**
     * 获取分辨率
     */
    public String getResolution() {
        return mResolution;
    }

    /**
     * 设置分辨率
     *
     * @param resolution resolution
     */
    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    /**
     * 获取手机名称
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * 设置手机名称
     *
     * @param deviceName deviceName
     */
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * 获取app版本
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * 设置app版本
     *
     * @param version version
     */
    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * 获取网络类型
     *
     * @return 获取到的网络类型
     */
    public String getNetwork() {
        return mNetwork;
    }

    /**
     * 设置网络类型
     *
     * @param network 设置的网络类型
     */
    public void setNetwork(String network) {
        mNetwork = network;
    }

    /**
     * 获取用户id
     *
     * @return 获取到的用户id
     */
    public String getUserID() {
        return mUserID;
    }

    /**
     * 设置用户id
     *
     * @param userID 设置的用户id
     */
    public void setUserID(String userID) {
        mUserID = userID;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public String getTime() {
        return mTime;
    }

    /**
     * 设置生成日志的时间
     *
     * @param time 日志生成的时间
     */
    public void setTime(String time) {
        mTime = time;
    }

    /**
     * 获取MCCMNC信息
     */
    public String getMCCMNC() {
        return mMCCMNC;
    }

    /**
     * 设置MCCMNC信息
     *
     * @param mCCMNC mCCMNC
     */
    public void setMCCMNC(String mCCMNC) {
        mMCCMNC = mCCMNC;
    }

    /**
     * 获取渠道信息
     *
     * @return mChannel
     */

    public String getChannel() {
        return mChannel;
    }

    /**
     * 设置渠道信息
     *
     * @param channel channel
     */
    public void setChannel(String channel) {
        mChannel = channel;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp timestamp
     */
    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
