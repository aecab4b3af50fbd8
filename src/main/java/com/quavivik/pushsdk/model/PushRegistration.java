/*
 * Mutable record of a push registration (app, device, alias, OS type, tags, token, registration id
 * and report type) filled through setters and addTags, then rendered by toString as a JSON-style
 * object. Tags live in a HashSet that addTags creates on first use, so duplicates collapse and
 * insertion order is not kept.
 */
package com.quavivik.pushsdk.model;

import android.annotation.SuppressLint;

import java.util.HashSet;
import java.util.Iterator;

public class PushRegistration {

    private String appId;
    private String deviceId;
    private String alias;
    private OsType osType;
    /**
     * Null until addTags or setTags runs; getTags hands out this same set, so changes made by a
     * caller show up here.
     */
    private HashSet<String> tags;
    private String token;
    private String registrationId;
    private String reportType;

    public PushRegistration() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public OsType getOsType() {
        return osType;
    }

    public void setOsType(OsType osType) {
        this.osType = osType;
    }

    public HashSet<String> getTags() {
        return tags;
    }

    /**
     * The splitter is a regular expression passed to String.split, so "a,b,a" with "," adds a and
     * b, while characters such as "|" or "." need escaping; an empty string adds one empty tag,
     * and a null string leaves tags untouched.
     */
    public void addTags(String originTags, String splitter) {
        if (originTags == null) {
            return;
        }

        if (this.tags == null) {
            this.tags = new HashSet<String>(8);
        }

        String[] tagsStr = originTags.split(splitter);
        for (String tag : tagsStr) {
            this.tags.add(tag);
        }
    }

    public void setTags(HashSet<String> tags) {
        this.tags = tags;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Null fields become empty strings, osType is written as its lower-cased name (MIUI
        // becomes "miui"), and tags come from formatTags as an unquoted list.
        sb.append("{")
                .append("\"appid\":").append("\"").append(getAppId() == null ? "" : getAppId()).append("\"").append(",")
                .append("\"deviceid\":").append("\"").append(getDeviceId() == null ? "" : getDeviceId()).append("\"").append(",")
                .append("\"alias\":").append("\"").append(getAlias() == null ? "" : getAlias()).append("\"").append(",")
                .append("\"ostype\":").append("\"").append(getOsType() == null ? "" : getOsType().name().toLowerCase()).append("\"").append(",")
                .append("\"tags\":").append(formatTags(getTags())).append(",")
                .append("\"token\":").append("\"").append(getToken() == null ? "" : getToken()).append("\"").append(",")
                .append("\"registration_id\":").append("\"").append(getRegistrationId() == null ? "" : getRegistrationId()).append("\"").append(",")
                .append("\"report_type\":").append("\"").append(getReportType() == null ? "" : getReportType()).append("\"")
                .append("}");

        return sb.toString();
    }

    /**
     * Null gives "[]"; otherwise names are joined by commas with no spaces or quotes, e.g. [a,b],
     * in HashSet iteration order. The null check is on the argument while the loop reads
     * this.tags, and toString passes getTags(), so both are the same set there.
     */
    private String formatTags(HashSet<String> tags) {
        if (tags == null) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");

        Iterator<String> iterator = this.tags.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (index != 0) {
                sb.append(",");
            }

            sb.append(iterator.next());
            index++;
        }

        sb.append("]");

        return sb.toString();
    }

    public enum OsType {
        IOS,
        MIUI,
        ANDROID
    }

}
