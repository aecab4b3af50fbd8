/*
 * Holds five String values read from or written as JSON under the keys b2, b3, bj, bl and bx,
 * alongside whatever AdBaseInfo declares. The accessors store and return them unchanged with no
 * checks, and each is null until set or parsed.
 */
package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;

public class DspAdLinks extends AdBaseInfo {


    /**
     * A String here, while DspAd reads "b2" as an int. A numeric JSON value is stored as its text,
     * so 42 becomes "42".
     */
    @SerializedName(value = "b2")
    private String adId;
    @SerializedName(value = "b3")
    private String requestId;
    @SerializedName(value = "bj")
    private String simOperator;
    @SerializedName(value = "bl")
    private String macAddress;
    @SerializedName(value = "bx")
    private String trackingUrl;


    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }
}
