/*
 * Builds a slide container from its type name and gives it the default properties; an empty or
 * unrecognised type yields null, so callers must check the result.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.TemplateProperties;

public class SlideFactory {

    /**
     * The three type names accepted by create; the switch compares them exactly, including case.
     */
    public static final String HORIZONTAL_SLIDE = "HorizontalSlide";

    public static final String VERTICAL_FIXED = "VerticalFixed";

    public static final String FOREVER_SLIDE = "ForeverSlide";

    public static TemplateContainer create(Context context, String type, TemplateProperties defaultProperties) {

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        TemplateContainer container = null;
        switch (type) {
            case HORIZONTAL_SLIDE:
                container = new HorizontalSlide(context);
                container.setProperties(defaultProperties);
                break;

            case VERTICAL_FIXED:
                container = new VerticalFixed(context);
                container.setProperties(defaultProperties);
                break;

            case FOREVER_SLIDE:
                container = new ForeverSlide(context);
                container.setProperties(defaultProperties);
                break;

            default:
                break;
        }

        return container;
    }
}
