/*
 * Carries the device and app fields of an ad request as a write-only bean. Each setter stores one
 * value unchecked, and Gson writes each field under its short key.
 */
package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device and app part of an ad request (filled by AdClickHandler.fillRequest), sent with short
 * keys like the rest of the request.
 */
public class AdBaseInfo implements Serializable {
    /** 1 = closed (cached), 2 = open request */
    @SerializedName(value = "b1")
    private int type;
    /** device id */
    @SerializedName(value = "b4")
    private String deviceId;
    /** user id */
    @SerializedName(value = "b5")
    private long userId;
    /** device brand */
    @SerializedName(value = "b6")
    private String brand;
    /** device model */
    @SerializedName(value = "b7")
    private String model;
    /** network type */
    @SerializedName(value = "b8")
    private String networkType;
    /** ip address */
    @SerializedName(value = "b9")
    private String ipAddress;
    /** app id */
    @SerializedName(value = "ba")
    private String appId;
    /** longitude */
    @SerializedName(value = "bb")
    private double longitude;
    /** latitude */
    @SerializedName(value = "bc")
    private double latitude;
    /** channel */
    @SerializedName(value = "bd")
    private String channel;
    /** screen size */
    @SerializedName(value = "be")
    private String screenSize;
    /** app key */
    @SerializedName(value = "bf")
    private String appKey;
    /** os release */
    @SerializedName(value = "bg")
    private String os;
    /** os type */
    @SerializedName(value = "bh")
    private String osType;
    /** request time */
    @SerializedName(value = "bi")
    private long startTime;
    /** where the request comes from */
    @SerializedName(value = "bk")
    private String source;

    /**
     * Callers pass 1 or 2 as described on the field; any other int is stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A String field that is never set stays null, while the numeric fields stay at 0.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Longitude and latitude are doubles, so a request built without a location still carries 0.0
     * for both rather than an absent value.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * The value is stored as the caller gives it; nothing here converts or checks its unit.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Subclasses add their own keys (AdDetail uses b2 and bm). A new field here must take a
     * serialized name that no subclass uses, since Gson rejects a class hierarchy that declares
     * the same JSON name twice.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
