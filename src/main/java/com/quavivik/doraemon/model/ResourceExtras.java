/*
 * Holds a config resource's text and its parsed config object.
 */
package com.quavivik.doraemon.model;

import org.json.JSONObject;

/**
 * A config resource: label holds the whole config text, json its "config" object.
 */
public class ResourceExtras extends BaseResource {
    private String label;
    /**
     * Transient, so after deserialization json is null until setJson runs again.
     */
    private transient JSONObject json;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * "" when the key is missing.
     */
    public String getString(String key) {
        // Throws if setJson was never called.
        return json.optString(key);
    }
}
