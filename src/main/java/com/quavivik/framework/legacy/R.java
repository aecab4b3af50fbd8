package com.quavivik.framework.legacy;

public final class R {
    public static final class attr {
        public static final int rniv_cornerRadius=2130772355;
        public static final int rniv_errorImage=2130772353;
        public static final int rniv_isCircle=2130772354;
    }
    public static final class id {
        public static final int restvolley_image_imageview_tag=2131755041;
    }
    public static final class string {
        public static final int app_name=2131296507;
    }
    public static final class styleable {
        public static final int[] RoundedNetworkImageView=new int [] {
            16843033,
            2130772353,
            2130772354,
            2130772355};
        public static final int RoundedNetworkImageView_android_src=0;
        public static final int RoundedNetworkImageView_rniv_cornerRadius=3;
        public static final int RoundedNetworkImageView_rniv_errorImage=1;
        public static final int RoundedNetworkImageView_rniv_isCircle=2;
    }
}
