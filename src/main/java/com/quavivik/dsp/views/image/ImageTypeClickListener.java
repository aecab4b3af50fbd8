/*
 * Handles a tap on an image ad in two independent steps. Unless finishOnBack is set, it runs the
 * shared ad click handling and records a click event with the view's impression. Then, if a click
 * listener is configured, it passes the ad's target URL to that listener.
 */
package com.quavivik.dsp.views.image;

import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;

class ImageTypeClickListener implements View.OnClickListener {
    final DspAdEntity ad;
    final DSPImageTypeView typeView;

    ImageTypeClickListener(DSPImageTypeView view, DspAdEntity ad) {
        this.typeView = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (!typeView.options.finishOnBack) {
            AdClickHandler.handleAdClick(typeView.getContext(), ad, typeView.options, typeView);
            DSPJournalManager.getInstance().clickEvent(typeView.getContext(), typeView.impression);
        }
        if (typeView.options.getClickListener() != null) {
            // A missing ad, missing data or empty target URL gives the listener an empty string,
            // never null.
            String targetUrl = ad != null && ad.getData() != null
                    && !TextUtils.isEmpty(ad.getData().getAd().getTargetUrl()) ? ad.getData().getAd().getTargetUrl()
                    : "";
            typeView.options.getClickListener().onClick(targetUrl);
        }
    }

}
