/*
 * Relays an image view's shown or empty outcome back to DSPBannerView.notifyLoaded, passing true
 * when shown and false when empty, which notifyLoaded stores as the view's fromCache flag.
 */
package com.quavivik.dsp.views.banner;

import android.view.View;

import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.dsp.views.image.ImageSupportNotifyView;

class BannerImageCallback implements DSPImageTypeView.DSPImageTypeListener {

    final DSPBannerView banner;
    final ImageSupportNotifyView view;
    final String slotId;

    BannerImageCallback(DSPBannerView banner, ImageSupportNotifyView view, String slotId) {
        this.banner = banner;
        this.view = view;
        this.slotId = slotId;
    }

    @Override
    public void onAdShown() {
        banner.notifyLoaded(view, slotId, true);
    }

    @Override
    public void onAdEmpty(View view, String slotId) {
        // Unlike onAdShown, this uses the view passed in and casts it, so it must be a
        // DSPImageTypeView.
        banner.notifyLoaded((DSPImageTypeView) view, slotId, false);
    }
}
