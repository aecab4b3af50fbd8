/*
 * Request body sent to the ad service, serialized with Gson under the SerializedName keys. A new
 * request carries the fixed action and a nested AdRequestData whose platform and advert type are
 * preset to 1 and 2. Callers fill in the package name, app info and timestamp. Gson skips static
 * constants and by default omits null fields, so an unfilled request serializes as
 * {"action":"appadvert","data":{"platform":1,"advert_type":2}}.
 */
package com.hj.adwall.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服務請求類
 *
 * @explain 用來存儲請求體内容
 *
 */
public class AdRequest {

    /** 廣告類型 1 */
    public static final int TYPE_ONE = 1;

    /** 廣告類型 2 */
    public static final int TYPE_TWO = 2;

    /** 廣告類型 3 */
    public static final int TYPE_THREE = 3;

    /** Android平台 */
    public static final int PLATFORM_ANDROID = 1;

    /** 返回廣告為類型2 */
    public static final int ADVERT_TYPE_DEFAULT = 2;

    /** 返回廣告為類型4 */
    public static final int FLAG_FOUR = 4;

    /** 操作 */
    @SerializedName(value = "action")
    private String action;

    /** 請求體内容 */
    @SerializedName(value = "data")
    private AdRequestData data = new AdRequestData();

    /**
     * action has no setter, so every request sends this value.
     */
    public AdRequest() {
        action = "appadvert";
    }

    public String getAction() {
        return action;
    }

    public AdRequestData getData() {
        return data;
    }

    /**
     * AdRequestData is an inner class, so a replacement must be created through an AdRequest, as
     * in request.new AdRequestData(). Its constructor applies the same presets.
     */
    public void setData(AdRequestData data) {
        this.data = data;
    }

    /**
     * 請求體内容
     *
     */
    public class AdRequestData {

        /** 當前包名 */
        @SerializedName(value = "package_name")
        private String packageName;

        /** 時間戳 */
        @SerializedName(value = "time_stamp")
        private String timeStamp;

        /** 應用信息 */
        @SerializedName(value = "app_info")
        private String appInfo;

        /** 平台類型 */
        @SerializedName(value = "platform")
        private int platform;

        /** 廣告類型 */
        @SerializedName(value = "advert_type")
        private int advertType;

        /**
         * platform and advertType have no setters, so these constructor values are the only ones
         * serialized.
         */
        public AdRequestData() {
            this.platform = PLATFORM_ANDROID;
            this.advertType = ADVERT_TYPE_DEFAULT;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }

        public int getPlatform() {
            return this.platform;
        }

        public int getAdvertType() {
            return this.advertType;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

    }

}
