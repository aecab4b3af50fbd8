/*
 * Holds a screen resolution as a width and height and converts it to and from "width*height" text.
 */
package com.quavivik.dsp.journal.model;

import android.text.TextUtils;

import com.quavivik.common.util.StringParseUtils;

public class Resolution {
    private int width;
    private int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The asterisk is regex-escaped because split takes a pattern. "720*1280" gives width 720 and
     * height 1280. Empty text, "720x1280", or "720*" (split drops the trailing empty part) fails
     * the length check and leaves both at 0.
     */
    public Resolution(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] value = text.split("\\*");
            if (value != null && value.length == 2) {
                width = StringParseUtils.parseIntOrZero(value[0]);
                height = StringParseUtils.parseIntOrZero(value[1]);
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
