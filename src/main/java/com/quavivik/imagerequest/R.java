package com.quavivik.imagerequest;

public final class R {

    public static final class id {
        public static final int hj_imageloader_tag_uri = 2131755023;
    }

    public static final class drawable {
        public static final int pic_avatar_default = 2130838126;
        public static final int pic_default_dark_middle = 2130838128;
        public static final int pic_default_large = 2130838129;
        public static final int pic_default_page_light = 2130838130;
    }

    public static final class string {
        public static final int app_name = 2131296507;
    }
}
