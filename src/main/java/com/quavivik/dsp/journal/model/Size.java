/*
 * Holds an ad size as a width and height and converts it to and from the "width*height" text that
 * DspRecord stores.
 */
package com.quavivik.dsp.journal.model;

import android.text.TextUtils;

import com.quavivik.common.util.StringParseUtils;

public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Only text that splits into exactly two parts sets the fields. "320*50" gives 320 and 50,
     * while null, "", "320" or "320*" leave both at 0, which prints as "0*0".
     */
    public Size(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] value = text.split("\\*");
            if (value != null && value.length == 2) {
                width = StringParseUtils.parseIntOrZero(value[0]);
                height = StringParseUtils.parseIntOrZero(value[1]);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
