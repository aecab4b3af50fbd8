/*
 * Immutable screen size. toString joins width and height with an asterisk, so 1080 and 1920 give
 * "1080*1920".
 */
package com.quavivik.journalbi.journal.model;

import java.io.Serializable;

/**
 * 屏幕分辨率, toString() 为 "宽*高"
 */
public class BIResolution implements Serializable {

    private final int width;
    private final int height;

    public BIResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
