/*
 * Holds one immutable event report. ReportBuilder collects per-event values in its constructor,
 * device and app details in fillDeviceInfo, and optional overrides through chained setters. build
 * copies every field into a ReportData, whose getters feed ReportJson. The Context stays in the
 * builder and is not copied into the report.
 */
package com.quavivik.pushsdk.net.report;

import android.content.Context;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.pushsdk.utils.AndroidUtils;

public class ReportData {

    private final String appKey;

    private final String osVersion;

    private final String imei;

    private final String screenSize;

    private final String deviceModel;

    private final String appVersion;

    private final String networkType;

    private final String userId;

    private final String requestId;

    private final String simOperator;

    private final String channel;

    /**
     * Taken from RequestIds.getTimestamp when reported through EventReporter, and serialized as
     * cb.
     */
    private final long timestamp;

    /**
     * Set to 6000 by fillDeviceInfo. It is only serialized as a1 and is not used as the connection
     * timeout, which is HttpTask.CONNECT_TIMEOUT.
     */
    private final int timeout;

    /**
     * The PushEvent id, for example 600003 for OPENED.
     */
    private final int eventId;

    /**
     * Already a JSON string built by EventReporter, so it is nested as a string value under a3,
     * not as an object.
     */
    private final String messageJson;

    private final String extraData;

    private final String pushId;

    /**
     * Set to 0 by fillDeviceInfo unless changed afterwards with setResult.
     */
    private final int result;


    /**
     * The constructor is private, so a ReportData can only come from ReportBuilder.build. Values
     * are copied once and never change afterwards.
     */
    private ReportData(ReportBuilder builder) {
        this.appKey = builder.appKey;
        this.osVersion = builder.osVersion;
        this.imei = builder.imei;
        this.screenSize = builder.screenSize;
        this.deviceModel = builder.deviceModel;
        this.appVersion = builder.appVersion;
        this.networkType = builder.networkType;
        this.userId = builder.userId;
        this.requestId = builder.requestId;
        this.simOperator = builder.simOperator;
        this.channel = builder.channel;
        this.timestamp = builder.timestamp;
        this.timeout = builder.timeout;
        this.eventId = builder.eventId;
        this.messageJson = builder.messageJson;
        this.extraData = builder.extraData;
        this.pushId = builder.pushId;
        this.result = builder.result;
    }

    // Getter Methods

    public String getAppKey() {
        return appKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getUserId() {
        return userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getEventId() {
        return eventId;
    }

    public String getMessageJson() {
        return messageJson;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPushId() {
        return pushId;
    }

    public int getResult() {
        return result;
    }


    /**
     * Mutable and has no synchronization. ReportTask fills and builds it on its background thread,
     * so the caller should not touch it after passing it to execute.
     */
    public static class ReportBuilder {

        private String appKey;

        private String osVersion;

        private String imei;

        private String screenSize;

        private String deviceModel;

        private String appVersion;

        private String networkType;

        private String userId;

        private String requestId;

        private String simOperator;

        private String channel;

        private long timestamp;

        private int timeout;

        private int eventId;

        private String messageJson;

        /**
         * Starts empty, and fillDeviceInfo sets it to empty again.
         */
        private String extraData = "";

        /**
         * The constructor always overwrites this default, so it becomes null if a null pushId is
         * passed.
         */
        private String pushId = "";

        private int result;

        /**
         * Used only by fillDeviceInfo to look up app and device details.
         */
        private Context context;

        /**
         * Sets only the per-event fields. userId, requestId, timestamp, eventId and messageJson
         * have no setters and can only be given here.
         */
        public ReportBuilder(Context context, int eventId, String userId, String pushId, String messageJson, String requestId, long timestamp) {
            this.context = context;
            this.userId = userId;
            this.eventId = eventId;
            this.messageJson = messageJson;
            this.requestId = requestId;
            this.timestamp = timestamp;
            this.pushId = pushId;
        }

        /**
         * Must run before build for the device fields to be filled in. It also resets timeout to
         * 6000, extraData to empty and result to 0. So calls to setTimeout, setExtraData or
         * setResult made before it are lost; ReportTask calls it just before build.
         */
        public void fillDeviceInfo() {
            setAppKey(AndroidUtils.getAppKey(context));
            setChannel(AndroidUtils.getChannel(context));
            setOsVersion(DeviceInfo2.getOsVersion());
            setImei(DeviceInfo2.getImei(context));
            setScreenSize(AndroidUtils.getScreenSize(context));
            setDeviceModel(DeviceInfo2.getDeviceName());
            setAppVersion(AndroidUtils.getVersionNameWithCode(context));
            setNetworkType(AndroidUtils.getNetworkType(context));
            setSimOperator(DeviceInfo2.getSimOperator2(context));
            setTimeout(6000);
            setExtraData("");
            setResult(0);
        }


        public ReportBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }


        public ReportBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }


        public ReportBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }


        public ReportBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }


        public ReportBuilder setScreenSize(String screenSize) {
            this.screenSize = screenSize;
            return this;
        }


        public ReportBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }


        public ReportBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }


        public ReportBuilder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }


        public ReportBuilder setSimOperator(String simOperator) {
            this.simOperator = simOperator;
            return this;
        }


        public ReportBuilder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }


        public ReportBuilder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public ReportBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ReportBuilder setResult(int result) {
            this.result = result;
            return this;
        }

        /**
         * Takes a snapshot of the current builder values; later setter calls do not affect a
         * ReportData that was already built.
         */
        public ReportData build() {
            return new ReportData(this);
        }
    }
}
