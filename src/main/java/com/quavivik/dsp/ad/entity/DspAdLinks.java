package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Text-link ad fields on top of AdBaseInfo. No field has a default, so each getter returns null
 * when its key is absent.
 */
public class DspAdLinks extends AdBaseInfo {


    /**
     * "b2"/"b3" are strings here, while DspAdResult.DspAdBundle reads the same keys as an int slot
     * type and a slot name.
     */
    @SerializedName(value = "b2")
    private String title;
    @SerializedName(value = "b3")
    private String subtitle;
    @SerializedName(value = "bj")
    private String iconUrl;
    @SerializedName(value = "bl")
    private String landingPage;
    @SerializedName(value = "bx")
    private String trackingUrl;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }
}
