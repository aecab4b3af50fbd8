/*
 * Write-only holder for a plugin's values, serialized with the object, with no getters shown.
 */
package com.quavivik.doraemon.model;

/**
 * A plugin: ownerId is the resource name, category its version, description the file path.
 */
public class ResourceMeta extends BaseResource {
    private String ownerId;
    private String category;
    private String description;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
