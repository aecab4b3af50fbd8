/*
 * Wraps the URL of the loaded ad image for the load callback; only this package can create one.
 */
package com.quavivik.dsp.views.innerpage;

/**
 * The image an inner page shows, as handed to InnerPageConfig.LoadCallback.
 */
public class AdImage {
    private final String url;

    AdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
