package com.quavivik.common.legacy;

public final class R {
    public static final class attr {
        public static final int rniv_cornerRadius = 0x7f010183;
        public static final int rniv_errorImage = 0x7f010181;
        public static final int rniv_isCircle = 0x7f010182;
    }
    public static final class id {
        public static final int restvolley_image_imageview_tag = 0x7f100021;
    }
    public static final class styleable {
        public static final int[] RoundedNetworkImageView = { android.R.attr.src, 0x7f010181, 0x7f010182, 0x7f010183 };
        public static final int RoundedNetworkImageView_android_src = 0;
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
    }
}
