package com.hj.kubalib.util;

import android.content.Context;

import com.hj.kubalib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The forum's image loader, set up on first use, and the options of its list pictures. */
public class ImageUtils {

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(getDefaultImageOptions()).build());
        }
        return loader;
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_default_large)
                .showImageOnFail(R.drawable.pic_default_large)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
