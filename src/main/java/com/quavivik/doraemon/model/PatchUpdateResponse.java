/*
 * Holds the parsed update answer for the patch.
 */
package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer of /check_updates/patch.
 */
public class PatchUpdateResponse implements Serializable {
    @SerializedName(value = "data")
    private Patch data;

    public Patch getData() {
        return data;
    }

    /**
     * The offered patch, as raw strings that are not validated here.
     */
    public static class Patch implements Serializable {
        @SerializedName(value = "patch_version")
        private String patchVersion;
        @SerializedName(value = "hash")
        private String hash;
        @SerializedName(value = "url")
        private String url;

        public String getPatchVersion() {
            return patchVersion;
        }

        public String getHash() {
            return hash;
        }

        public String getUrl() {
            return url;
        }
    }
}
