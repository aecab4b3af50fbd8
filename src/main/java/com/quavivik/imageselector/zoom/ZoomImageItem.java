/*
 * Serializable holder of one image url. ZoomImageActivity passes a list of these in its Intent.
 */
package com.quavivik.imageselector.zoom;

import java.io.Serializable;

/**
 * 预览中的一张图片
 */
public class ZoomImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
