/*
 * Gson fills autoTrackConfigData from the JSON data field. The field starts as an empty object, so
 * a response without data still gives a non-null value.
 */
package com.quavivik.journalbi.autotrack.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 自动埋点配置接口的返回
 */
public class AutoTrackConfigResult {

    @SerializedName("data")
    private AutoTrackConfigData autoTrackConfigData = new AutoTrackConfigData();

    public AutoTrackConfigData getAutoTrackConfigData() {
        return autoTrackConfigData;
    }
}
