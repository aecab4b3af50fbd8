/*
 * Models the JSON reply to an ad request as a tree that Gson fills through the @SerializedName
 * keys. The top level carries status, message and a data object; data holds one ad, a free-form
 * creative payload and a template string; the ad holds sizing and playback ints plus lists of ad
 * info, image, text and bound install-app entries. Gson runs each class's no-argument constructor
 * and then overwrites only the keys present in the JSON, so defaults set by the DspAdEntity,
 * DspAdData and DspAd constructors survive missing keys, while an explicit JSON null replaces them
 * with null. Other missing values keep Java defaults: 0 for int and long, false for boolean and
 * null for Strings. The accessors store and return values as given, with no validation.
 */
package com.quavivik.dsp.ad.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DspAdEntity extends BaseApiResponse implements Serializable {

    /**
     * Public ad kind values 1 and 2 share the int type of aType from "d4", but no method in this
     * class compares the two, and an aType of 0 from a missing key matches neither.
     */
    public final static int AD_TYPE_FIXED = 1;
    public final static int AD_TYPE_FLOAT = 2;

    /**
     * This is the value successCode hands back as success. Because status is a plain int, a reply
     * that omits "status" also leaves it at 0, so such a reply counts as successful too.
     */
    private static final int STATUS_OK = 0;
    /**
     * The constructor pre-fills this field, so a reply without a "data" key still yields an empty
     * DspAdData with an empty ad. A reply sending "data": null sets this field to null instead.
     */
    @SerializedName(value = "data")
    private DspAdData data;

    public DspAdData getData() {
        return data;
    }

    public void setData(DspAdData data) {
        this.data = data;
    }

    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "status")
    private int status;

    public DspAdEntity() {
        data = new DspAdData();
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {

    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int successCode() {
        return STATUS_OK;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DSPAdEntity{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Middle level of the reply, holding one ad, the raw "creative" payload and the "template"
     * text. Gson runs its constructor first, so keys missing from the JSON keep the defaults set
     * there.
     */
    public static class DspAdData implements Serializable {
        @SerializedName(value = "ad")
        private DspAd mAd;
        /**
         * Typed as Object, so Gson fills it with its generic JSON shapes: an array becomes a List,
         * an object a Map, text a String, true/false a Boolean and a number a Double. For example,
         * a creative of 5 reads back as 5.0.
         */
        @SerializedName(value = "creative")
        private Object mCreative;
        /**
         * The constructor sets this to an empty string, so a reply without "template" reads as
         * empty rather than null; an explicit JSON null still stores null.
         */
        @SerializedName(value = "template")
        private String mTemplate;

        public DspAdData() {
            mAd = new DspAd();
            mTemplate = "";
        }

        /**
         * Returns the ad built by the constructor unless parsing or setAd replaced it; an explicit
         * "ad": null in the reply makes this null.
         */
        public DspAd getAd() {
            return mAd;
        }

        public void setAd(DspAd ad) {
            mAd = ad;
        }

        /**
         * Returns whichever shape parsing or setCreative stored, so callers must check the runtime
         * type before casting. It is null when the reply has no "creative" key.
         */
        public Object getCreative() {
            return mCreative;
        }

        public void setCreative(List<Object> creative) {
            mCreative = creative;
        }

        public String getTemplate() {
            return mTemplate;
        }

        public void setTemplate(String template) {
            mTemplate = template;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "mAd=" + mAd +
                    ", mCreative=" + mCreative +
                    ", mTemplate='" + mTemplate + '\'' +
                    '}';
        }

        /**
         * Ad record whose short keys map to named fields. The same key can mean a different field
         * elsewhere: "b2" is the int sid here but a String ad id in DspAdLinks, so each class must
         * be edited on its own.
         */
        public static class DspAd implements Serializable {
            /**
             * Parsed as int, so a JSON number above 2147483647 or with a nonzero fraction, such as
             * 3.5, makes Gson throw and the whole reply fails to parse.
             */
            @SerializedName(value = "b2")
            private int sid;
            @SerializedName(value = "b3")
            private String reqID;
            /**
             * Declared as ArrayList rather than List, so the setter and any replacement must be an
             * ArrayList; Gson builds one directly for this type.
             */
            @SerializedName(value = "g0")
            private ArrayList<DspAdInfo> adInfoList;
            /**
             * False when "d3" is absent; read through isIsDefault.
             */
            @SerializedName(value = "d3")
            private boolean isDefault;
            @SerializedName(value = "d4")
            private int aType;
            /**
             * Height and width are plain ints with no unit conversion here; each is 0 when its key
             * is missing.
             */
            @SerializedName(value = "d5")
            private int height;
            @SerializedName(value = "d6")
            private int width;
            @SerializedName(value = "dg")
            private int click;
            @SerializedName(value = "dh")
            private String targetUrl;
            /**
             * The playback and position values from "di" to "dm" are raw ints with no range
             * checks; a missing key leaves 0.
             */
            @SerializedName(value = "di")
            private int playPos;
            @SerializedName(value = "dj")
            private int playMode;
            @SerializedName(value = "dk")
            private int stopMode;
            @SerializedName(value = "dl")
            private int stopPos;
            @SerializedName(value = "dm")
            private int closePos;
            @SerializedName(value = "dn")
            private int cType;
            @SerializedName(value = "dv")
            private int time;
            /**
             * Colour kept as raw text with no format check; null when "dp" is absent.
             */
            @SerializedName(value = "dp")
            private String color;
            @SerializedName(value = "d7")
            private List<DspImgItem> imgList;
            @SerializedName(value = "da")
            private List<DspTextItem> textList;
            @SerializedName(value = "dx")
            private String templateCode;
            /**
             * A String under "e0", stored and read independently of the int aType under "d4";
             * setting one never changes the other.
             */
            @SerializedName(value = "e0")
            private String adType;
            /**
             * Entries listed under "h2". Like the other lists, it starts empty and is replaced
             * wholesale when the reply contains the key.
             */
            @SerializedName(value = "h2")
            private List<DspBindInstallAppInfo> mBindInstallAppInfos;

            /**
             * Gives each of the four lists an empty ArrayList, so a reply missing "g0", "d7", "da"
             * or "h2" leaves size() at 0 rather than a null list.
             */
            public DspAd() {
                mBindInstallAppInfos = new ArrayList<>();
                adInfoList = new ArrayList<DspAdInfo>();
                imgList = new ArrayList<DspImgItem>();
                textList = new ArrayList<>();
            }

            public List<DspBindInstallAppInfo> getBindInstallAppInfos() {
                // Returns the stored list itself, not a copy, so adding or removing entries
                // through it changes this ad and anything else holding the same list.
                return mBindInstallAppInfos;
            }

            public void setBindInstallAppInfos(List<DspBindInstallAppInfo> bindInstallAppInfos) {
                // Stores the given list as is; passing null makes later getBindInstallAppInfos
                // calls return null.
                mBindInstallAppInfos = bindInstallAppInfos;
            }

            public String getTemplateCode() {
                return templateCode;
            }

            public void setTemplateCode(String templateCode) {
                this.templateCode = templateCode;
            }

            public String getAdType() {
                return adType;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public String getReqID() {
                return reqID;
            }

            public void setReqID(String reqID) {
                this.reqID = reqID;
            }

            public ArrayList<DspAdInfo> getAdInfoList() {
                return adInfoList;
            }

            public void setAdInfoList(ArrayList<DspAdInfo> adInfoList) {
                this.adInfoList = adInfoList;
            }

            public boolean isIsDefault() {
                return isDefault;
            }

            public void setIsDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }

            public int getAType() {
                return aType;
            }

            public void setAType(int aType) {
                this.aType = aType;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public int getPlayPos() {
                return playPos;
            }

            public void setPlayPos(int playPos) {
                this.playPos = playPos;
            }

            public int getPlayMode() {
                return playMode;
            }

            public void setPlayMode(int playMode) {
                this.playMode = playMode;
            }

            public int getStopMode() {
                return stopMode;
            }

            public void setStopMode(int stopMode) {
                this.stopMode = stopMode;
            }

            public int getStopPos() {
                return stopPos;
            }

            public void setStopPos(int stopPos) {
                this.stopPos = stopPos;
            }

            public int getClosePos() {
                return closePos;
            }

            public void setClosePos(int closePos) {
                this.closePos = closePos;
            }

            public int getCType() {
                return cType;
            }

            public void setCType(int cType) {
                this.cType = cType;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public List<DspImgItem> getImgList() {
                return imgList;
            }

            public void setImgList(List<DspImgItem> imgList) {
                this.imgList = imgList;
            }

            public List<DspTextItem> getTextList() {
                return textList;
            }

            public void setTextList(List<DspTextItem> textList) {
                this.textList = textList;
            }

            @Override
            public String toString() {
                // Prints list fields through their elements' toString, so imgList shows
                // ImgListBean{...} entries and adInfoList shows ADInfo{...} entries.
                return "AD{" +
                        "sid=" + sid +
                        ", reqID='" + reqID + '\'' +
                        ", adInfoList=" + adInfoList +
                        ", isDefault=" + isDefault +
                        ", aType=" + aType +
                        ", height=" + height +
                        ", width=" + width +
                        ", click=" + click +
                        ", targetUrl='" + targetUrl + '\'' +
                        ", playPos=" + playPos +
                        ", playMode=" + playMode +
                        ", stopMode=" + stopMode +
                        ", stopPos=" + stopPos +
                        ", closePos=" + closePos +
                        ", cType=" + cType +
                        ", time=" + time +
                        ", color='" + color + '\'' +
                        ", imgList=" + imgList +
                        ", textList=" + textList +
                        ", templateCode='" + templateCode + '\'' +
                        ", adType='" + adType + '\'' +
                        '}';
            }


            /**
             * One entry of imgList: a flag from "d8", a URL from "d9" and an int from "d10".
             */
            public static class DspImgItem implements Serializable {

                @SerializedName(value = "d8")
                private boolean isDock;
                @SerializedName(value = "d9")
                private String url;
                /**
                 * Here "d10" is an int resource id, while DspTextItem, DspBindInstallAppInfo and
                 * DspActivityElement each read the same key into their own field, as long or int.
                 * A change to one class does not affect the others.
                 */
                @SerializedName(value = "d10")
                private int resourceID;

                public boolean isIsDock() {
                    return isDock;
                }

                public void setIsDock(boolean isDock) {
                    this.isDock = isDock;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String Url) {
                    this.url = Url;
                }

                public int getResourceID() {
                    return resourceID;
                }

                public void setResourceID(int resourceID) {
                    this.resourceID = resourceID;
                }

                @Override
                public String toString() {
                    return "ImgListBean{" +
                            "isDock=" + isDock +
                            ", url='" + url + '\'' +
                            ", resourceID=" + resourceID +
                            '}';
                }

            }


            /**
             * One entry of textList, holding the text, its style values and a target URL; all are
             * Strings except the long under "d10".
             */
            public static class DspTextItem implements Serializable {
                /**
                 * A long, so ids up to 9223372036854775807 parse; 0 when "d10" is absent.
                 */
                @SerializedName(value = "d10")
                private long textLinkStrategyId;
                @SerializedName(value = "db")
                private String hoverColor;
                @SerializedName(value = "dc")
                private String text;
                /**
                 * Kept as text: "14px" stays as is, and a JSON number 14 is stored as "14", so
                 * callers must parse units themselves.
                 */
                @SerializedName(value = "dd")
                private String fontSize;
                @SerializedName(value = "de")
                private String fontColor;
                @SerializedName(value = "df")
                private String targetUrl;
                @SerializedName(value = "d11")
                private String textId;

                public long getTextLinkStrategyId() {
                    return textLinkStrategyId;
                }

                public void setTextLinkStrategyId(long textLinkStrategyId) {
                    this.textLinkStrategyId = textLinkStrategyId;
                }

                public String getTextId() {
                    return textId;
                }

                public void setTextId(String textId) {
                    this.textId = textId;
                }

                public String getHoverColor() {
                    return hoverColor;
                }

                public void setHoverColor(String hoverColor) {
                    this.hoverColor = hoverColor;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getFontSize() {
                    return fontSize;
                }

                public void setFontSize(String fontSize) {
                    this.fontSize = fontSize;
                }

                public String getFontColor() {
                    return fontColor;
                }

                public void setFontColor(String fontColor) {
                    this.fontColor = fontColor;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }

                @Override
                public String toString() {
                    return "TextListBean{" +
                            "textLinkStrategyId=" + textLinkStrategyId +
                            ", hoverColor='" + hoverColor + '\'' +
                            ", text='" + text + '\'' +
                            ", fontSize='" + fontSize + '\'' +
                            ", fontColor='" + fontColor + '\'' +
                            ", targetUrl='" + targetUrl + '\'' +
                            ", textId='" + textId + '\'' +
                            '}';
                }
            }

            /**
             * One element of adInfoList: three long ids under "d0" to "d2", a cost string, a
             * further id, a strategy type and the "e1"/"e2" pair.
             */
            public static class DspAdInfo implements Serializable {
                @SerializedName(value = "d0")
                private long activityId;
                @SerializedName(value = "d1")
                private long strategyId;
                @SerializedName(value = "d2")
                private long creativeId;
                /**
                 * Held as a String: a JSON number such as 0.25 is stored as "0.25", so no rounding
                 * happens here and callers convert it when needed.
                 */
                @SerializedName(value = "dq")
                private String cost;
                @SerializedName(value = "dy")
                private long creativeSettingId;
                @SerializedName(value = "dz")
                private int strategyType;
                /**
                 * False when "e1" is absent. It is parsed separately from angleLocation, and
                 * neither is checked against the other.
                 */
                @SerializedName(value = "e1")
                private boolean isHasAngle;
                /**
                 * Boxed, so a missing "e2" leaves null, distinct from an explicit 0. Unboxing the
                 * getter's result into an int while it is null throws NullPointerException.
                 */
                @SerializedName(value = "e2")
                private Integer angleLocation = null;

                public long getActivityId() {
                    return activityId;
                }

                public void setActivityId(long activityId) {
                    this.activityId = activityId;
                }

                public long getStrategyId() {
                    return strategyId;
                }

                public void setStrategyId(long strategyId) {
                    this.strategyId = strategyId;
                }

                public long getCreativeId() {
                    return creativeId;
                }

                public void setCreativeId(long creativeId) {
                    this.creativeId = creativeId;
                }

                public String getCost() {
                    return cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public long getCreativeSettingId() {
                    return creativeSettingId;
                }

                public void setCreativeSettingId(long creativeSettingId) {
                    this.creativeSettingId = creativeSettingId;
                }

                public int getStrategyType() {
                    return strategyType;
                }

                public void setStrategyType(int strategyType) {
                    this.strategyType = strategyType;
                }

                public boolean isHasAngle() {
                    return isHasAngle;
                }

                public void setHasAngle(boolean hasAngle) {
                    isHasAngle = hasAngle;
                }

                public Integer getAngleLocation() {
                    return angleLocation;
                }

                public void setAngleLocation(Integer angleLocation) {
                    this.angleLocation = angleLocation;
                }

                @Override
                public String toString() {
                    return "ADInfo{" +
                            "activityId=" + activityId +
                            ", strategyId=" + strategyId +
                            ", creativeId=" + creativeId +
                            ", cost='" + cost + '\'' +
                            ", creativeSettingId=" + creativeSettingId +
                            ", strategyType=" + strategyType +
                            ", isHasAngle=" + isHasAngle +
                            ", angleLocation=" + angleLocation +
                            '}';
                }
            }


            /**
             * Bound install-app entry under "h2". getUrl()/setUrl() read and write the "hd"
             * value.
             */
            public static class DspBindInstallAppInfo implements Serializable {
                /**
                 * A long under "d10"; 0 when absent.
                 */
                @SerializedName(value = "d10")
                private long appId;
                @SerializedName(value = "hc")
                private String mContent;
                @SerializedName(value = "hd")
                private String mUrl;

                public String getContent() {
                    return mContent;
                }

                public void setContent(String content) {
                    mContent = content;
                }

                public String getUrl() {
                    return mUrl;
                }

                public void setUrl(String url) {
                    mUrl = url;
                }

                public long getAppId() {
                    return appId;
                }

                public void setAppId(long appId) {
                    this.appId = appId;
                }

                @Override
                public String toString() {
                    return "BindInstallAppInfo{" +
                            "mContent='" + mContent + '\'' +
                            ", mUrl='" + mUrl + '\'' +
                            '}';
                }
            }


        }

        /**
         * Creative shape with a free-form "element" payload and one activity element under "g0".
         * DspAdData stores its creative as Object, so parsing a DspAdEntity never produces this
         * class; it is filled only when parsed or built as its own type.
         */
        public static class DspCreative implements Serializable {
            public static class DspCreativeStub implements Serializable{
            }


            /**
             * Filled with Gson's generic shapes: Map, List, String, Double or Boolean.
             */
            @SerializedName(value = "element")
            private Object mElementContents;

            /**
             * A single object here, while "g0" in DspAd is a list of DspAdInfo; the key's shape
             * depends on the enclosing class.
             */
            @SerializedName(value = "g0")
            private DspActivityElement mActivityElements;

            public DspActivityElement getActivityElements() {
                return mActivityElements;
            }

            public void setActivityElements(DspActivityElement activityElements) {
                mActivityElements = activityElements;
            }

            @Override
            public String toString() {
                return "Creative{" +
                        "mElementContents=" + mElementContents +
                        ", mActivityElements=" + mActivityElements +
                        '}';
            }

            /**
             * Ids, cost and ordering values of one creative element. The ids under "d0", "d1" and
             * "d2" are int here but long in DspAdInfo, so a value above 2147483647 parses there
             * but fails here.
             */
            public static class DspActivityElement implements Serializable {
                @SerializedName(value = "d0")
                private int mCAID;
                @SerializedName(value = "d1")
                private int mSTID;
                @SerializedName(value = "d10")
                private int mResourceId;
                @SerializedName(value = "d2")
                private int mCID;

                /**
                 * Cost text, as in DspAdInfo: a JSON number is stored as its literal text.
                 */
                @SerializedName(value = "dq")
                private String mCost;

                @SerializedName(value = "dz")
                private int mStrategyType;

                @SerializedName(value = "g1")
                private int mContentType;

                @SerializedName(value = "g2")
                private int mContentId;
                /**
                 * A plain int from "g3"; no method in this class sorts or compares by it.
                 */
                @SerializedName(value = "g3")
                private int mOrder;

                @SerializedName(value = "g4")
                private int mCreativeTemplateId;

                public int getStrategyType() {
                    return mStrategyType;
                }

                public void setStrategyType(int strategyType) {
                    mStrategyType = strategyType;
                }

                public int getCAID() {
                    return mCAID;
                }

                public void setCAID(int CAID) {
                    mCAID = CAID;
                }

                public int getSTID() {
                    return mSTID;
                }

                public void setSTID(int STID) {
                    mSTID = STID;
                }

                public int getResourceId() {
                    return mResourceId;
                }

                public void setResourceId(int resourceId) {
                    mResourceId = resourceId;
                }

                public int getCID() {
                    return mCID;
                }

                public void setCID(int CID) {
                    mCID = CID;
                }

                public String getCost() {
                    return mCost;
                }

                public void setCost(String cost) {
                    mCost = cost;
                }

                public int getContentType() {
                    return mContentType;
                }

                public void setContentType(int contentType) {
                    mContentType = contentType;
                }

                public int getContentId() {
                    return mContentId;
                }

                public void setContentId(int contentId) {
                    mContentId = contentId;
                }

                public int getCreativeTemplateId() {
                    return mCreativeTemplateId;
                }

                public void setCreativeTemplateId(int creativeTemplateId) {
                    mCreativeTemplateId = creativeTemplateId;
                }

                public int getOrder() {
                    return mOrder;
                }

                public void setOrder(int order) {
                    mOrder = order;
                }

                @Override
                public String toString() {
                    return "DSPActivityElement{" +
                            "mCAID=" + mCAID +
                            ", mSTID=" + mSTID +
                            ", mResourceId=" + mResourceId +
                            ", mCID=" + mCID +
                            ", mCost='" + mCost + '\'' +
                            ", mStrategyType=" + mStrategyType +
                            ", mContentType=" + mContentType +
                            ", mContentId=" + mContentId +
                            ", mOrder=" + mOrder +
                            ", mCreativeTemplateId=" + mCreativeTemplateId +
                            '}';
                }
            }

        }
    }
}
