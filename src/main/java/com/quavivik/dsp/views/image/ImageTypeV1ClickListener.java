/*
 * Handles a tap on a V1 image ad in two independent steps. Unless customClickHandling is set, it
 * runs the shared click handling and records a click event with the view's record. If an ad click
 * listener is configured, that listener also receives the ad's target URL.
 */
package com.quavivik.dsp.views.image;

import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;

class ImageTypeV1ClickListener implements View.OnClickListener {
    final DspAdEntity ad;
    final DSPImageTypeV1View typeView;

    ImageTypeV1ClickListener(DSPImageTypeV1View view, DspAdEntity ad) {
        this.typeView = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (!typeView.options.customClickHandling) {
            AdClickHandler.handleClick(typeView.getContext(), ad, typeView.options, typeView);
            DSPJournalManager.getInstance().clickEvent(typeView.getContext(), typeView.record);
        }
        if (typeView.options.getOnAdClickListener() != null) {
            // A missing ad, missing data or empty target URL is passed on as an empty string,
            // never null.
            String targetUrl = ad != null && ad.getData() != null
                    && !TextUtils.isEmpty(ad.getData().getAd().getTargetUrl()) ? ad.getData().getAd().getTargetUrl()
                    : "";
            typeView.options.getOnAdClickListener().onClick(targetUrl);
        }
    }

}
