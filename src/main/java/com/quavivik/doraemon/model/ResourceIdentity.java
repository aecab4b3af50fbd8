/*
 * Write-only holder: the patch values are set and serialized with the object, and no getters are
 * shown.
 */
package com.quavivik.doraemon.model;

/**
 * A patch: groupId is the resource name, artifactId its version, versionName the patch file.
 */
public class ResourceIdentity extends BaseResource {
    private String groupId;
    private String artifactId;
    private String versionName;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
