/*
 * Holds the parsed fields of a hybrid package's manifest.
 */
package com.quavivik.doraemon.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The mmpconfig.json of a hybrid package (read by Gson).
 */
public class PackageManifest implements Serializable {
    /**
     * Both fields have no setters and stay null when the JSON lacks them.
     */
    private String mainFileName;
    private Map<String, String> entries;

    public String getMainFileName() {
        return mainFileName;
    }

    public Map<String, String> getEntries() {
        return entries;
    }
}
