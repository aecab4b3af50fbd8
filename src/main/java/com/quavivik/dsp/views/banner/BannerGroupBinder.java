/*
 * Forwards AbsBannerView's count and sizing calls to a BannerCompatGroup.
 */
package com.quavivik.dsp.views.banner;

import android.view.View;

import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.dsp.views.image.DSPImageTypeView;

import java.util.List;

/**
 * Adapts a BannerCompatGroup to AbsBannerView. The item count comes from getGroupCount() and the
 * views from createGroupViews().
 */
class BannerGroupBinder implements AbsBannerView.BannerCompat {

    final BannerCompatGroup group;

    BannerGroupBinder(BannerCompatGroup group) {
        this.group = group;
    }

    @Override
    public int getItemCount() {
        return group.getGroupCount();
    }

    @Override
    public void applyTemplateSize(int placeholderWidth, int placeholderHeight, TemplateSize size) {
        List<View> adViews = group.createGroupViews();
        // A null or empty view list leaves nothing to resize.
        if (adViews == null || adViews.isEmpty()) {
            return;
        }
        for (View v : adViews) {
            if (v instanceof DSPImageTypeView) {
                ((DSPImageTypeView) v).setFixedSize(size.getWidth(), size.getHeight());
            }
        }
    }
}
