/*
 * Gson reads only the status field. status stays 0 when the response lacks that field.
 */
package com.quavivik.journalbi.autotrack.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * UTrack接口的返回状态
 */
public class AutoTrackPermissionResult {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
