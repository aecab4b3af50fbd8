/*
 * Collects device fields and a list of records into one object that Gson writes as a single upload
 * body. The fluent setters return this so the fields can be chained, and addLog appends the
 * records one at a time.
 */
package com.quavivik.dsp.journal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A batch upload: the device fields once (same keys as DeviceRecord), then the records.
 */
public class JournalPayload implements Serializable {
    @SerializedName("bf")
    private String mAppKey;
    /**
     * Set when the object is built and has no setter, so every payload carries the same platform
     * value.
     */
    @SerializedName("bs")
    private String mPlatform = "and";
    @SerializedName("be")
    private String mResolution;
    @SerializedName("bh")
    private String mModel;
    @SerializedName("bg")
    private String mBrand;
    @SerializedName("bl")
    private String mMac;
    @SerializedName("bm")
    private String mIMEI;
    @SerializedName("b1")
    private String mDID;
    @SerializedName("bu")
    private String mUserAgent;
    @SerializedName("f7")
    private String mSDKVersion;
    /**
     * Starts empty rather than null, so addLog works at once and a payload with no records is
     * written as an empty list.
     */
    @SerializedName("logs")
    private List<DspRecord> mLogs = new ArrayList<>();

    public JournalPayload setAppKey(String value) {
        mAppKey = value;
        return this;
    }

    public JournalPayload setUserAgent(String value) {
        mUserAgent = value;
        return this;
    }

    public JournalPayload setDID(String value) {
        mDID = value;
        return this;
    }

    public JournalPayload setIMEI(String value) {
        mIMEI = value;
        return this;
    }

    public JournalPayload setMac(String value) {
        mMac = value;
        return this;
    }

    public JournalPayload setModel(String value) {
        mModel = value;
        return this;
    }

    public JournalPayload setBrand(String value) {
        mBrand = value;
        return this;
    }

    public JournalPayload setSDKVersion(String value) {
        mSDKVersion = value;
        return this;
    }

    /**
     * A null argument keeps the current value, as in DeviceRecord.
     */
    public void setResolution(Resolution value) {
        // This setter returns void, unlike the others, so it cannot sit inside a chain.
        if (value != null) {
            // Resolution's toString gives the string sent under the key be.
            mResolution = value.toString();
        }
    }

    public void addLog(DspRecord record) {
        // Records are kept in call order and duplicates are kept; nothing limits how many are
        // added.
        mLogs.add(record);
    }
}
