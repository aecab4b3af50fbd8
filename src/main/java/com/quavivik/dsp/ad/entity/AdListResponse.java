/*
 * Maps the JSON body of a sideshow answer onto BaseApiResponse. The code is read from the status
 * field, and successCode reports 0 as the value meaning success.
 */
package com.quavivik.dsp.ad.entity;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a sideshow request: a list of ads, with the status/message mapping of DspAdEntity.
 */
public class AdListResponse extends BaseApiResponse implements Serializable {
    private static final int STATUS_OK = 0;

    @SerializedName(value = "data")
    private List<DspAdEntity.DspAdData.DspAd> data;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "status")
    private int status;

    /**
     * Null when the body had no data key, so callers must not iterate it unchecked.
     */
    public List<DspAdEntity.DspAdData.DspAd> getData() {
        return data;
    }

    @Override
    public int getCode() {
        return status;
    }

    /**
     * Writes the same status field that getCode reads, so code and status are one value under the
     * key status.
     */
    @Override
    public void setCode(int code) {
        this.status = code;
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
}
