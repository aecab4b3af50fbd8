/*
 * Models a second ad reply that Gson fills from status, message and a data object. The data object
 * lists a slot's type, name and URL, plus a list of ad entries with ids and a URL. Unlike
 * DspAdEntity, no constructor pre-fills anything, so data is null when the reply omits "data" and
 * adList is null when "d7" is absent; check both before use. getCode returns the parsed status and
 * successCode returns 0, so a reply without "status" also reads as 0 and matches.
 */
package com.quavivik.dsp.ad.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiResponse;

import java.io.Serializable;
import java.util.List;

@Keep
public class DspAdResult extends BaseApiResponse implements Serializable {

    private static final int STATUS_OK = 0;
    @SerializedName(value = "data")
    private DspAdBundle data;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "status")
    private int status;

    public DspAdBundle getData() {
        return data;
    }

    public void setData(DspAdBundle data) {
        this.data = data;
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
    /**
     * Here "b2" is an int slot type, while DspAdLinks reads the same key as a String and DspAd as
     * the int sid; each class reads it with its own type.
     */
    public static class DspAdBundle {
        @SerializedName(value = "b2")
        private int slotType;
        @SerializedName(value = "b3")
        private String slotName;
        @SerializedName(value = "bf")
        private String slotUrl;
        /**
         * The list Gson built, or null when "d7" is missing; the getter returns it itself, so
         * edits through it change this bundle.
         */
        @SerializedName(value = "d7")
        private List<DspAdBundle.DspAdBundleItem> adList;

        public int getSlotType() {
            return slotType;
        }

        public void setSlotType(int slotType) {
            this.slotType = slotType;
        }

        public String getSlotName() {
            return slotName;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        public String getSlotUrl() {
            return slotUrl;
        }

        public void setSlotUrl(String slotUrl) {
            this.slotUrl = slotUrl;
        }

        public List<DspAdBundle.DspAdBundleItem> getAdList() {
            return adList;
        }

        public void setAdList(List<DspAdBundle.DspAdBundleItem> adList) {
            this.adList = adList;
        }

        /**
         * The ids under "d0" to "d2" are int here, so a value above 2147483647 makes the whole
         * parse fail, whereas DspAdInfo reads the same keys as long.
         */
        public static class DspAdBundleItem {
            @SerializedName(value = "d0")
            private int adId;
            @SerializedName(value = "d1")
            private int strategyId;
            @SerializedName(value = "d2")
            private int creativeId;
            @SerializedName(value = "d9")
            private String adUrl;

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getStrategyId() {
                return strategyId;
            }

            public void setStrategyId(int strategyId) {
                this.strategyId = strategyId;
            }

            public int getCreativeId() {
                return creativeId;
            }

            public void setCreativeId(int creativeId) {
                this.creativeId = creativeId;
            }

            public String getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(String adUrl) {
                this.adUrl = adUrl;
            }
        }
    }
}
