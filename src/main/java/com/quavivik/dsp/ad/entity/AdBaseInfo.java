package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device and app part of an ad request (filled by AdClickHandler.fillRequest), sent with short
 * keys like the rest of the request. The names are the wire slots, not what fillRequest puts in
 * them: see the comment of each field.
 */
public class AdBaseInfo implements Serializable {
    /** 1 = closed (cached), 2 = open request */
    @SerializedName(value = "b1")
    private int type;
    /** device id */
    @SerializedName(value = "b4")
    private String token;
    /** user id */
    @SerializedName(value = "b5")
    private long expireTime;
    /** device brand */
    @SerializedName(value = "b6")
    private String landingUrl;
    /** device model */
    @SerializedName(value = "b7")
    private String desc;
    /** network type */
    @SerializedName(value = "b8")
    private String category;
    /** ip address */
    @SerializedName(value = "b9")
    private String region;
    /** app id */
    @SerializedName(value = "ba")
    private String channel;
    /** longitude */
    @SerializedName(value = "bb")
    private double bidPrice;
    /** latitude */
    @SerializedName(value = "bc")
    private double rating;
    /** channel */
    @SerializedName(value = "bd")
    private String deviceId;
    /** screen size */
    @SerializedName(value = "be")
    private String brandName;
    /** app key */
    @SerializedName(value = "bf")
    private String imageUrl;
    /** os release */
    @SerializedName(value = "bg")
    private String os;
    /** os type */
    @SerializedName(value = "bh")
    private String appVersion;
    /** request time */
    @SerializedName(value = "bi")
    private long startTime;
    /** where the request comes from */
    @SerializedName(value = "bk")
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
