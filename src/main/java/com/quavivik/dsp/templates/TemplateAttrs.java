/*
 * Declares the string names of every template attribute as constants, so all code shares one
 * spelling per attribute. Top-level names apply to any component: identity, size, relative
 * placement, margins, padding, background, corner and alpha. Nested interfaces group names for
 * particular kinds of component. Those that extend TemplateAttrs inherit every common name, while
 * DividerAttrs, BackgroundAttrs and ScrollAttrs carry only their own. TemplateView reads ITEMS as
 * a key into parsed bindings, so the value of each constant is part of the template format and
 * must match the data.
 */
package com.quavivik.dsp.templates;

/**
 * xml属性声明接口
 * 整个组件所有xml属性在这里声明
 */
public interface TemplateAttrs {
    //common
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * ITEMS is also the key TemplateView uses to pull the item list out of parsed bindings when it
     * reports impressions, so changing its value changes that lookup.
     */
    public static final String ITEMS = "items";
    public static final String KEY = "key";

    /**
     * RelativeLayout
     */
    public static final String CENTER_IN_PARENT = "center_inParent";
    public static final String ALIGN_PARENT_LEFT = "align_parentLeft";
    public static final String ALIGN_PARENT_RIGHT = "align_parentRight";
    public static final String ALIGN_PARENT_TOP = "align_parentTop";
    public static final String ALIGN_PARENT_BOTTOM = "align_parentBottom";

    public static final String MARGIN = "margin";
    public static final String MARGIN_TOP = "margin_top";
    public static final String MARGIN_LEFT = "margin_left";
    public static final String MARGIN_RIGHT = "margin_right";
    public static final String MARGIN_BOTTOM = "margin_bottom";

    public static final String PADDING = "padding";
    public static final String PADDING_TOP = "padding_top";
    public static final String PADDING_LEFT = "padding_left";
    public static final String PADDING_RIGHT = "padding_right";
    public static final String PADDING_BOTTOM = "padding_bottom";
    public static final String BACKGROUND_COLOR = "background_color";
    public static final String CORNER = "corner";
    public static final String ALPHA = "alpha";

    public static final String TO_BOTTOM_OF = "to_bottomOf";
    public static final String TO_TOP_OF = "to_topOf";
    public static final String TO_LEFT_OF = "to_leftOf";
    public static final String TO_RIGHT_OF = "to_rightOf";

    public static final String ALIGN_LEFT_OF = "align_leftOf";
    public static final String ALIGN_RIGHT_OF = "align_rightOf";
    public static final String ALIGN_TOP_OF = "align_topOf";
    public static final String ALIGN_BOTTOM_OF = "align_bottomOf";

    interface TextAttrs extends TemplateAttrs {
        public static final String FONT_SIZE = "font_size";
        public static final String FONT_COLOR = "font_color";
        public static final String FONT_STYLE = "font_style";
        public static final String ALIGN = "align";
        public static final String ELLIPSIZE = "ellipsize";
        public static final String LINES = "lines";
        public static final String MAX_LINES = "max_lines";
    }

    interface DividerAttrs {
        public static final String DIVIDER = "divider";
        public static final String HORIZONTAL_DIVIDER = "horizontal_divider";
        public static final String VERTICAL_DIVIDER = "vertical_divider";
        public static final String DIVIDER_COLOR = "divider_color";
    }

    interface BackgroundAttrs {
        public static final String BACKGROUND_IMAGE = "background_image";
    }

    /**
     * CountAttrs extends DividerAttrs, so an implementer sees the divider names as well as
     * VISIBLE_COUNT. It does not see the common names unless it also extends TemplateAttrs.
     */
    interface CountAttrs extends DividerAttrs {
        public static final String VISIBLE_COUNT = "visible_count";
    }

    interface ScrollAttrs {
        public static final String AUTO_SCROLL = "auto_scroll";
        public static final String INTERVAL = "interval";
        public static final String PAGE_ANCHOR = "page_anchor";
        public static final String ANCHOR_OFFSET = "anchor_offset";
    }

    interface DirectionAttrs extends TemplateAttrs {
        public static final String DIRECTION = "direction";
    }

    interface ScaleAttrs extends TemplateAttrs {
        public static final String SCALE_TYPE = "scale_type";
    }

    interface GradientAttrs extends TemplateAttrs {
        public static final String GRADIENT = "gradient";
    }

    /**
     * CommonAttrs adds nothing; it only makes the common names available under its own type.
     */
    interface CommonAttrs extends TemplateAttrs {

    }


}
