package com.quavivik.pushsdk.net.report;

import android.content.Context;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.pushsdk.utils.AndroidUtils;

public class ReportData {

    private final String token;

    private final String osVersion;

    private final String mac;

    private final String packageName;

    private final String deviceModel;

    private final String appKey;

    private final String appId;

    private final String messageId;

    private final String extraJson;

    private final String network;

    private final String extra;

    private final long timestamp;

    private final int timeout;

    private final int mode;

    private final String type;

    private final String extraData;

    private final String pushId;

    private final int result;


    private ReportData(ReportBuilder builder) {
        this.token = builder.token;
        this.osVersion = builder.osVersion;
        this.mac = builder.mac;
        this.packageName = builder.packageName;
        this.deviceModel = builder.deviceModel;
        this.appKey = builder.appKey;
        this.appId = builder.appId;
        this.messageId = builder.messageId;
        this.extraJson = builder.extraJson;
        this.network = builder.network;
        this.extra = builder.extra;
        this.timestamp = builder.timestamp;
        this.timeout = builder.timeout;
        this.mode = builder.mode;
        this.type = builder.type;
        this.extraData = builder.extraData;
        this.pushId = builder.pushId;
        this.result = builder.result;
    }

    // Getter Methods

    public String getToken() {
        return token;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getNetwork() {
        return network;
    }

    public String getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMode() {
        return mode;
    }

    public String getType() {
        return type;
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


    public static class ReportBuilder {

        private String token;

        private String osVersion;

        private String mac;

        private String packageName;

        private String deviceModel;

        private String appKey;

        private String appId;

        private String messageId;

        private String extraJson;

        private String network;

        private String extra;

        private long timestamp;

        private int timeout;

        private int mode;

        private String type;

        private String extraData = "";

        private String pushId = "";

        private int result;

        private Context context;

        public ReportBuilder(Context context, int mode, String messageId, String pushId, String type, String extraJson, long timestamp) {
            this.context = context;
            this.messageId = messageId;
            this.mode = mode;
            this.type = type;
            this.extraJson = extraJson;
            this.timestamp = timestamp;
            this.pushId = pushId;
        }

        public void fillDeviceInfo() {
            setToken(AndroidUtils.getAppKey(context));
            setExtra(AndroidUtils.getChannel(context));
            setOsVersion(DeviceInfo2.getOsVersion());
            setMac(DeviceInfo2.getImei(context));
            setPackageName(AndroidUtils.getScreenSize(context));
            setDeviceModel(DeviceInfo2.getDeviceName());
            setAppKey(AndroidUtils.getVersionNameWithCode(context));
            setAppId(AndroidUtils.getNetworkType(context));
            setNetwork(DeviceInfo2.getSimOperator2(context));
            setTimeout(6000);
            setExtraData("");
            setResult(0);
        }


        public ReportBuilder setToken(String token) {
            this.token = token;
            return this;
        }


        public ReportBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }


        public ReportBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }


        public ReportBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }


        public ReportBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }


        public ReportBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }


        public ReportBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }


        public ReportBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }


        public ReportBuilder setNetwork(String network) {
            this.network = network;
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

        public ReportData build() {
            return new ReportData(this);
        }
    }
}
