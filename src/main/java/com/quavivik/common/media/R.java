package com.quavivik.common.media;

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

        /**
         <p>This symbol is the offset where the {@link android.R.attr#src}
         attribute's value can be found in the {@link #RoundedNetworkImageView} array.

         @attr name android:src
         */
        public static final int RoundedNetworkImageView_android_src = 0;

        /**
         <p>This symbol is the offset where the {@link com.quavivik.common.media.R.attr#rniv_cornerRadius}
         attribute's value can be found in the {@link #RoundedNetworkImageView} array.

         @attr name com.quavivik.common.media:rniv_cornerRadius
         */
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;

        /**
         <p>This symbol is the offset where the {@link com.quavivik.common.media.R.attr#rniv_errorImage}
         attribute's value can be found in the {@link #RoundedNetworkImageView} array.

         @attr name com.quavivik.common.media:rniv_errorImage
         */
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;

        /**
         <p>This symbol is the offset where the {@link com.quavivik.common.media.R.attr#rniv_isCircle}
         attribute's value can be found in the {@link #RoundedNetworkImageView} array.

         @attr name com.quavivik.common.media:rniv_isCircle
         */
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    }
}
