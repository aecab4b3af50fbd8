/*
 * Holds the parsed result of a resource check.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of /check_updates/hybrid and /check_updates/plugin: the resources that have an update.
 */
public class ResourceUpdateResponse implements Serializable {
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "data")
    private List<ResourceUpdateModel> data;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the parsed list itself, which is null when "data" is missing.
     */
    public List<ResourceUpdateModel> getHJResourceUpdateModels() {
        return data;
    }
}
