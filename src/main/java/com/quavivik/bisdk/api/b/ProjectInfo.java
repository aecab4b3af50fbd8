/*
 * Immutable pair of platform and link strings, set once in the constructor; null values are kept
 * as given.
 */
package com.quavivik.bisdk.api.b;

/**
 * 项目错误的平台与链接
 */
public class ProjectInfo {

    private final String platform;

    private final String link;

    public ProjectInfo(String platform, String link) {
        this.platform = platform;
        this.link = link;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLink() {
        return link;
    }
}
