/*
 * Resizes the banner group to a loaded image's size plus the group's padding, but only for images
 * whose key equals the group's tag.
 */
package com.quavivik.dsp.views.banner;

import android.text.TextUtils;

import com.quavivik.dsp.templates.elements.ImageLoadNotifier;

/**
 * 底板大小根据图片大小改变
 */
class BannerSizeListener implements ImageLoadNotifier.ImageLoadCallback {

    final BannerCompatGroup group;

    BannerSizeListener(BannerCompatGroup group) {
        this.group = group;
    }

    @Override
    public void onImageLoaded(String adKey, int width, int height) {
        String key = group.getGroupTag();
        if (key == null || !TextUtils.equals(key, adKey)) {
            return;
        }
        // Example: a 300x100 image with 10px padding on each side sets the group to 320 wide and
        // 120 high.
        group.getLayoutParams().height = group.getPaddingTop() + height + group.getPaddingBottom();
        group.getLayoutParams().width = group.getPaddingLeft() + width + group.getPaddingRight();
    }
}
