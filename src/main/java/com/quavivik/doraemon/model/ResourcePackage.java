/*
 * Mutable holder for a prepared hybrid package, filled by setters and serialized whole. The parsed
 * manifest travels with it, so both classes must stay Serializable.
 */
package com.quavivik.doraemon.model;

/**
 * A hybrid (offline web) package: name is the main file's path, path the package folder, url the
 * online base url, displayName the online main file.
 */
public class ResourcePackage extends BaseResource {
    private String name;
    private String path;
    private String url;
    private String displayName;
    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * Null until set, for example when no manifest was read.
     */
    private PackageManifest manifest;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PackageManifest getManifest() {
        return manifest;
    }

    public void setManifest(PackageManifest manifest) {
        this.manifest = manifest;
    }
}
