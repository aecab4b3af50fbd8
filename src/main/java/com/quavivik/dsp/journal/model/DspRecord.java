/*
 * 记录一次广告事件（会话与请求ID、时间、网络与位置、应用与系统版本、一个或多个广告条目、额外JSON参数），再交给journal层作为JournalPayload；每个字段按SerializedName映射到短JSON键。The
 * usual way in is the Builder. Its constructor fills the context-, device- and SDK-derived fields,
 * its setters add the ad-specific values, and build() makes sure the record has at least one
 * AdInfo entry. AdInfo carries the per-ad IDs, price, target page and content position.
 * JournalException is an unchecked error type declared here.
 */
package com.quavivik.dsp.journal.model;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.basejournal.model.JournalPayload;
import com.quavivik.common.annotation.Required;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.action.AdClickHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ADS记录载体
 */
@Keep
public class DspRecord implements JournalPayload {
    @SerializedName("b2")
    @Required
    private long mSID;
    /**
     * 广告请求的ID
     */
    @SerializedName("b3")
    @Required
    private String mReqId;
    /**
     * 时间戳
     */
    @SerializedName("bt")
    @Required
    private long mTimeStamp;
    @SerializedName("b4")
    private long mHJId;
    @SerializedName("d3")
    @Required
    private boolean mIsDefault;
    @SerializedName("d4")
    @Required
    private int mAType;
    @SerializedName("f1")
    @Required
    private String mEID;
    @SerializedName("f2")
    @Required
    private String mSize;
    @SerializedName("f0")
    private String mActivity;
    @SerializedName("bi")
    @Required
    private String mNetwork;
    /**
     * 经度
     */
    @SerializedName("bo")
    private String mLongitude;
    /**
     * 纬度
     */
    @SerializedName("bp")
    private String mLatitude;
    /**
     * 运营商
     */
    @SerializedName("bj")
    private String mCarrier;
    /**
     * APP版本号
     */
    @SerializedName("bn")
    @Required
    private String mVersion;
    /**
     * 安装包channel
     */
    @SerializedName("bq")
    @Required
    private String mChannel;
    /**
     * 手机的os版本号
     */
    @SerializedName("br")
    @Required
    private String mOSVersion;
    /**
     * Starts as an empty list rather than null, so Builder.build() can check its size directly the
     * first time.
     */
    @SerializedName("g0")
    private List<AdInfo> mBIADInfoList = new ArrayList<>();

    /**
     * EXTJSON 外发数据
     */
    @SerializedName("f4")
    private JournalParams mEXTJsonData;
    /**
     * SDK的版本号
     */
    @SerializedName("f7")
    private String mSDKVersion;
    @SerializedName("bv")
    @Required
    private String mDateTime;

    /**
     * Protected, so outside subclasses such as DeviceRecord an instance is obtained through
     * Builder.
     */
    protected DspRecord() {
    }

    public long getSID() {
        return mSID;
    }

    public String getReqId() {
        return mReqId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public long getHJId() {
        return mHJId;
    }

    public boolean getIsDefault() {
        return mIsDefault;
    }

    public int getAType() {
        return mAType;
    }

    public String getEID() {
        return mEID;
    }

    public String getSize() {
        return mSize;
    }

    public String getActivity() {
        return mActivity;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public JournalParams getEXTJsonData() {
        return mEXTJsonData;
    }

    public List<AdInfo> getBIADInfoList() {
        return mBIADInfoList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * record.
     */
    public DspRecord setBIADInfoList(List<AdInfo> value) {
        mBIADInfoList = value;
        return this;
    }

    public DspRecord setSID(long value) {
        mSID = value;
        return this;
    }

    public DspRecord setReqId(String value) {
        mReqId = value;
        return this;
    }

    public DspRecord setTimeStamp(long value) {
        mTimeStamp = value;
        return this;
    }

    public DspRecord setHJId(long value) {
        mHJId = value;
        return this;
    }

    public DspRecord setIsDefault(boolean value) {
        mIsDefault = value;
        return this;
    }

    public DspRecord setAType(int value) {
        mAType = value;
        return this;
    }

    public DspRecord setEID(String value) {
        mEID = value;
        return this;
    }

    /**
     * Stores the size as "width*height" text, e.g. Size(640, 100) becomes "640*100". A null size
     * stores "" instead of null.
     */
    public DspRecord setSize(Size size) {
        mSize = size != null ? size.toString() : "";
        return this;
    }

    public DspRecord setActivity(String value) {
        mActivity = value;
        return this;
    }

    public DspRecord setNetwork(String value) {
        mNetwork = value;
        return this;
    }

    public DspRecord setLatitude(String value) {
        mLatitude = value;
        return this;
    }

    public DspRecord setLongitude(String value) {
        mLongitude = value;
        return this;
    }

    public DspRecord setCarrier(String value) {
        mCarrier = value;
        return this;
    }

    public DspRecord setVersion(String value) {
        mVersion = value;
        return this;
    }

    public DspRecord setChannel(String value) {
        mChannel = value;
        return this;
    }

    public DspRecord setOSVersion(String value) {
        mOSVersion = value;
        return this;
    }

    public DspRecord setSDKVersion(String value) {
        mSDKVersion = value;
        return this;
    }

    public DspRecord setDateTime(String value) {
        mDateTime = value;
        return this;
    }

    public DspRecord setEXTJsonData(JournalParams value) {
        mEXTJsonData = value;
        return this;
    }

    /**
     * Describes one ad within the record. It is Serializable and its fields stay 0 or null unless
     * set, so an unfilled entry still serializes with zero IDs.
     */
    public static class AdInfo implements Serializable {

        /**
         * 客户ID
         */
        @SerializedName("d0")
        private long mCAID;

        /**
         * 策略ID
         */
        @SerializedName("d1")
        private long mSTID;
        /**
         * 创意ID
         */
        @SerializedName("d2")
        private long mCID;
        /**
         * 点击和曝光对应的签名
         */
        @SerializedName("sign")
        private String mClickSign;
        /**
         * 创意对应的价格
         */
        @SerializedName("dq")
        private String mCost;
        /**
         * 点击跳转的目标页
         */
        @SerializedName("dh")
        private String mTargetUrl;
        /**
         * 内容类型
         */
        @SerializedName("g1")
        private String mContentType;
        /**
         * 内容ID
         */
        @SerializedName("g2")
        private long mContentId;
        /**
         * 内容序号
         */
        @SerializedName("g3")
        private int mOrder;
        /**
         * 模板ID
         */
        @SerializedName("g4")
        private long mTemplateId;

        /**
         * 策略类型
         */
        @SerializedName("dz")
        private int mStrategyType;

        @SerializedName("d10")
        private long mResourceId;

        public String getTargetUrl() {
            return mTargetUrl;
        }

        public String getClickSign() {
            return mClickSign;
        }

        public void setTargetUrl(String targetUrl) {
            this.mTargetUrl = targetUrl;
        }

        public void setClickSign(String clickSign) {
            this.mClickSign = clickSign;
        }

        public void setCAID(long caid) {
            this.mCAID = caid;
        }

        public void setSTID(long stid) {
            this.mSTID = stid;
        }

        public void setCID(long cid) {
            this.mCID = cid;
        }

        public long getCAID() {
            return mCAID;
        }

        public long getSTID() {
            return mSTID;
        }

        public long getCID() {
            return mCID;
        }

        public String getCost() {
            return mCost;
        }

        public void setCost(String cost) {
            this.mCost = cost;
        }

        public String getContentType() {
            return mContentType;
        }

        public void setContentType(String contentType) {
            this.mContentType = contentType;
        }

        public long getContentId() {
            return mContentId;
        }

        public void setContentId(long contentId) {
            this.mContentId = contentId;
        }

        public int getOrder() {
            return mOrder;
        }

        public void setOrder(int order) {
            this.mOrder = order;
        }

        public long getTemplateId() {
            return mTemplateId;
        }

        public void setTemplateId(long templateId) {
            this.mTemplateId = templateId;
        }

        public long getResourceId() {
            return mResourceId;
        }

        public void setResourceId(long resourceId) {
            this.mResourceId = resourceId;
        }

        public int getStrategyType() {
            return mStrategyType;
        }

        public void setStrategyType(int strategyType) {
            this.mStrategyType = strategyType;
        }
    }

    /**
     * Wraps one DspRecord and one AdInfo. Record-level setters write straight into the record,
     * while the ad-level setters write into the pending AdInfo. build() hands back the same record
     * object each time, so changes made through the builder after build() also reach a record
     * already returned.
     */
    public static class Builder {
        private DspRecord record;
        private AdInfo adInfo;

        /**
         * Sets the arguments given plus values read from the context, the device and the SDK at
         * the time of construction. Values that change later, such as location or network, are not
         * refreshed by build().
         */
        public Builder(Context context, long sid, String reqId, boolean isDefault, int aType) {
            record = new DspRecord();
            adInfo = new AdInfo();
            // The activity name is recorded only for an Activity context; an application or
            // service context leaves it null.
            if (context instanceof Activity) {
                record.setActivity(context.getClass().getName());
            }
            record.setSID(sid).setReqId(reqId).setIsDefault(isDefault).setAType(aType);
            // Location is optional. With no last known location, longitude and latitude stay null.
            // Otherwise each is kept as Double.toString text, e.g. 116.4 becomes "116.4".
            Location location = DeviceInfo2.getLastLocation(context);
            if (location != null) {
                record.setLongitude(Double.toString(location.getLongitude()));
                record.setLatitude(Double.toString(location.getLatitude()));
            }
            // Timestamp and formatted date come from two separate clock reads, so they can differ
            // slightly. Network is stored as the name of the returned network type, not as its
            // number.
            record.setTimeStamp(AdClickHandler.currentTime()).setDateTime(AdClickHandler.formatTime(Calendar.getInstance().getTimeInMillis())).setHJId(DSPSdk.getUserId()).setChannel(DSPSdk.getChannel())
                    .setNetwork(DeviceInfo2.getNetworkType(context).getName()).setCarrier(DeviceUtils.getSimOperator(context))
                    .setVersion(DeviceInfo2.getAppId(context)).setSDKVersion(DeviceInfo2.getSdkVersion())
                    .setOSVersion(DeviceInfo2.getOsVersion());
        }

        /**
         * Once a non-empty list is set here, build() keeps it and drops the AdInfo filled by
         * setCaid, setCid and the other ad-level setters.
         */
        public Builder setAdInfoList(List<AdInfo> value) {
            record.setBIADInfoList(value);
            return this;
        }

        public Builder setSize(Size size) {
            record.setSize(size);
            return this;
        }

        /**
         * Stores the numeric ID as decimal text, e.g. 42 becomes "42".
         */
        public Builder setEid(long value) {
            record.setEID(String.valueOf(value));
            return this;
        }

        /**
         * This and the following ad-level setters all fill the one AdInfo, which is used only when
         * no ad info list was supplied.
         */
        public Builder setCaid(long caid) {
            adInfo.setCAID(caid);
            return this;
        }

        public Builder setStid(long stid) {
            adInfo.setSTID(stid);
            return this;
        }

        public Builder setCid(long cid) {
            adInfo.setCID(cid);
            return this;
        }

        public Builder setCost(String cost) {
            adInfo.setCost(cost);
            return this;
        }

        public Builder setResourceId(long resourceId) {
            adInfo.setResourceId(resourceId);
            return this;
        }

        public Builder setContentType(String contentType) {
            adInfo.setContentType(contentType);
            return this;
        }

        public Builder setStrategyType(int strategyType) {
            adInfo.setStrategyType(strategyType);
            return this;
        }

        public Builder setOrder(int order) {
            adInfo.setOrder(order);
            return this;
        }

        public Builder setTemplateId(long templateId) {
            adInfo.setTemplateId(templateId);
            return this;
        }

        public Builder setContentId(long contentId) {
            adInfo.setContentId(contentId);
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            adInfo.setTargetUrl(targetUrl);
            return this;
        }

        public Builder setClickSign(String clickSign) {
            adInfo.setClickSign(clickSign);
            return this;
        }

        public Builder setExtJsonData(JournalParams extJsonData) {
            record.setEXTJsonData(extJsonData);
            return this;
        }

        /**
         * Creates the params object on first use and attaches it to the record before the put, so
         * later reads see it. If setExtJsonData supplied an object earlier, the entry goes into
         * that same object.
         */
        public Builder putExtra(String key, Object value) {
            JournalParams extJsonData = record.getEXTJsonData();
            if (extJsonData == null) {
                extJsonData = new JournalParams();
                record.setEXTJsonData(extJsonData);
            }
            extJsonData.put(key, value);
            return this;
        }

        /**
         * Only when the list is empty is the builder's single AdInfo wrapped in a new one-element
         * list. After a first call, the list has one entry, so a second call returns the record
         * unchanged.
         */
        public DspRecord build() {
            if (record.getBIADInfoList().size() == 0) {
                List<AdInfo> infoList = new ArrayList<>();
                infoList.add(adInfo);
                record.setBIADInfoList(infoList);
            }
            return record;
        }
    }

    /**
     * Extends RuntimeException, so methods that throw it need not declare it.
     */
    public static class JournalException extends RuntimeException {
        public JournalException() {
            super();
        }

        public JournalException(String detailMessage) {
            super(detailMessage);
        }

        public JournalException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public JournalException(Throwable throwable) {
            super(throwable);
        }
    }
}
