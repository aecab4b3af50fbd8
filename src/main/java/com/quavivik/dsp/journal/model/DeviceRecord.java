/*
 * Holds the device-level fields of an ad journal entry (app key, platform, screen resolution,
 * model, brand, hardware and device identifiers, user agent) on top of the common fields it
 * inherits from DspRecord. Each field is written to JSON under the short key in its SerializedName
 * annotation. A record is made either empty, with fields filled through the chained setters, or by
 * copying the common fields of an existing DspRecord through the inherited setters and then adding
 * the device fields.
 */
package com.quavivik.dsp.journal.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.annotation.Required;

@Keep
public class DeviceRecord extends DspRecord {
    @SerializedName("bf")
    @Required
    private String mAppKey;
    @SerializedName("bs")
    @Required
    private String mPlatform = "and";
    @SerializedName("be")
    @Required
    private String mResolution;
    @SerializedName("bh")
    @Required
    private String mModel;
    @SerializedName("bg")
    @Required
    private String mBrand;
    @SerializedName("bl")
    private String mMac;
    @SerializedName("bm")
    private String mIMEI;
    @SerializedName("b1")
    @Required
    private String mDID;
    @SerializedName("bu")
    private String mUserAgent;

    public DeviceRecord() {
    }

    /**
     * A null base leaves every inherited field at its default. Otherwise the common fields are
     * copied one by one, but the ad info list and the EXT params are passed by reference, so both
     * records share those objects.
     */
    public DeviceRecord(DspRecord baseRecord) {
        if (baseRecord != null) {
            // The setters return DspRecord, which lets the chain go on through base-class setters.
            // Size is rebuilt from its text: "320*50" parses back to Size(320, 50) and prints
            // "320*50" again. A null, empty or badly formed size text becomes "0*0".
            setHJId(baseRecord.getHJId())
                    .setChannel(baseRecord.getChannel())
                    .setCarrier(baseRecord.getCarrier())
                    .setActivity(baseRecord.getActivity())
                    .setAType(baseRecord.getAType())
                    .setEID(baseRecord.getEID())
                    .setBIADInfoList(baseRecord.getBIADInfoList())
                    .setSID(baseRecord.getSID())
                    .setDateTime(baseRecord.getDateTime())
                    .setEXTJsonData(baseRecord.getEXTJsonData())
                    .setIsDefault(baseRecord.getIsDefault())
                    .setLatitude(baseRecord.getLatitude())
                    .setLongitude(baseRecord.getLongitude())
                    .setNetwork(baseRecord.getNetwork())
                    .setOSVersion(baseRecord.getOSVersion())
                    .setReqId(baseRecord.getReqId())
                    .setSize(new Size(baseRecord.getSize()))
                    .setTimeStamp(baseRecord.getTimeStamp())
                    .setSDKVersion(baseRecord.getSDKVersion())
                    .setVersion(baseRecord.getVersion());
        }
    }

    public String getAppKey() {
        return mAppKey;
    }


    public String getBrand() {
        return mBrand;
    }

    public String getDID() {
        return mDID;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getMac() {
        return mMac;
    }

    public String getModel() {
        return mModel;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public DeviceRecord setAppKey(String value) {
        mAppKey = value;
        return this;
    }

    public DeviceRecord setBrand(String value) {
        mBrand = value;
        return this;
    }

    public DeviceRecord setDID(String value) {
        mDID = value;
        return this;
    }

    public DeviceRecord setIMEI(String value) {
        mIMEI = value;
        return this;
    }

    public DeviceRecord setMac(String value) {
        mMac = value;
        return this;
    }

    public DeviceRecord setModel(String value) {
        mModel = value;
        return this;
    }

    /**
     * A null argument is ignored and the previous resolution stays. Otherwise the value is stored
     * as text, so Resolution(1080, 1920) is saved as "1080*1920".
     */
    public DeviceRecord setResolution(Resolution value) {
        if (value != null) {
            mResolution = value.toString();
        }
        return this;
    }

    public DeviceRecord setUserAgent(String value) {
        mUserAgent = value;
        return this;
    }
}
