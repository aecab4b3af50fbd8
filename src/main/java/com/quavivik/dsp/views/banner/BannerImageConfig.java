/*
 * Image config whose builder creates a BannerImageConfig, so build and buildBannerImage both
 * return that same config object.
 */
package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.views.image.DSPImageConfig;

public class BannerImageConfig extends DSPImageConfig {
    public static class Builder extends DSPImageConfig.Builder {
        public Builder() {
            options = new BannerImageConfig();
        }

        public BannerImageConfig buildBannerImage() {
            return (BannerImageConfig) options;
        }

        @Override
        public DSPImageConfig build() {
            return buildBannerImage();
        }
    }
}
