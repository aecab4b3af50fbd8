/*
 * Holds one parsed check entry, read by Gson from its snake_case JSON names.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.doraemon.tracking.DoraemonConstants;

import java.io.Serializable;

/**
 * One entry of a hybrid or plugin check response.
 */
public class ResourceUpdateModel implements Serializable {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "version")
    private String version;
    @SerializedName(value = "hash")
    private String hash;
    /**
     * Where the package file is fetched from.
     */
    @SerializedName(value = "download_url")
    private String downloadUrl;
    /**
     * Server address for using the resource online.
     */
    @SerializedName(value = "base_online_url")
    private String baseOnlineUrl;
    /**
     * "1" or "0".
     */
    @SerializedName(value = "is_force")
    private String force;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getBaseOnlineUrl() {
        return baseOnlineUrl;
    }

    public boolean isForce() {
        // Any value other than FORCE_FLAG_TRUE, including a missing one, reads as not forced.
        return DoraemonConstants.FORCE_FLAG_TRUE.equals(force);
    }
}
