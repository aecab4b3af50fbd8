/*
 * Mutable holder for the shared fields of a stats record: app, device, network, user and channel
 * values as strings, plus one numeric timestamp. Every field is a plain getter and setter pair
 * with no validation, so unset strings stay null and the timestamp stays 0.
 */
package com.quavivik.bisdk.model;

/**
 * 旧版统计数据的公共字段
 */
public class CommonInfo {
    private String appkey;
    private String osVersion;
    private String deviceId;
    private String resolution;
    private String deviceName;
    private String appVersion;
    private String network;
    private String userId;
    /**
     * The string time and the numeric timestamp are set independently, so nothing here keeps the
     * two in step.
     */
    private String time;
    private String mccmnc;
    private String channel;
    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getMccmnc() { return mccmnc; }
    public void setMccmnc(String mccmnc) { this.mccmnc = mccmnc; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
