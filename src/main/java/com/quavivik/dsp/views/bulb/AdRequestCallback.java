/*
 * Handles the result of a bulb ad request and updates the bulb view from it. A successful response
 * with a valid ad loads its first image, sets the red point, reports the target URL and an
 * impression, and binds the click. On failure it falls back to the template loaded from local
 * storage for the same slot. The view is hidden when neither source gives an ad. Each instance is
 * tied to one view and the slot id the request was made for.
 */
package com.quavivik.dsp.views.bulb;

import android.util.Log;
import android.view.View;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.DSPLog;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.List;
import java.util.Map;

class AdRequestCallback extends ApiCallback {
    final DSPSmallBulbView bulbView;
    /**
     * Slot id of the request, used as the key for the stored image URL and passed on to the click
     * listener.
     */
    final String slotId;

    AdRequestCallback(DSPSmallBulbView bulbView, String slotId) {
        this.bulbView = bulbView;
        this.slotId = slotId;
    }

    @Override
    public void onFail(int code, Object data, Map headers, boolean notModified, long networkTimeMs, String message) {
        // The payload is cast to DspAdEntity, and both entry points only forward to the typed
        // handlers below.
        handleFailure(code, (DspAdEntity) data, headers, notModified, networkTimeMs, message);
    }

    @Override
    public void onSuccess(int code, Object result, Map headers, boolean notModified, long networkTimeMs, String message) {
        handleSuccess(code, (DspAdEntity) result, headers, notModified, networkTimeMs, message);
    }

    public void handleSuccess(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        DSPLog.info("getAd--onSuccess:" + dspAdEntity.toString());
        DspAdEntity.DspAdData adData = dspAdEntity.getData();
        // A missing ad or a sid of zero or less counts as no ad, so the bulb is hidden.
        if (adData == null || adData.getAd() == null || adData.getAd().getSid() <= 0) {
            bulbView.setVisibility(View.GONE);
        } else {
            String url = "";
            List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgList = adData.getAd().getImgList();
            if (imgList != null && imgList.size() > 0) {
                url = imgList.get(0).getUrl();
                bulbView.fetchImage(url);
                Log.d("", "onSuccess: 策略成功 加载策略成功");
                // The red point shows only if this URL is non-empty and differs from the one saved
                // on the last click for this slot.
                bulbView.setRedPointVisible(bulbView.isImageChanged(url, slotId));
                if (bulbView.settings != null && bulbView.settings.getTargetUrlCallback() != null) {
                    bulbView.settings.getTargetUrlCallback().onTargetUrl(adData.getAd().getTargetUrl());
                }
                bulbView.trackAdImpression(dspAdEntity, false);
            }

            // A click value of -1 leaves the view without a new click listener; otherwise clicks
            // are bound even when there was no image, with an empty URL.
            if (adData.getAd().getClick() != -1) {
                bulbView.bindClick(dspAdEntity, url, slotId);
            }

            // Any ad with a positive sid makes the view visible, with or without an image.
            bulbView.setVisibility(View.VISIBLE);
        }
    }

    public void handleFailure(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        DSPLog.info("getAd--onFail:" + dspAdEntity.toString());
        // The cached fallback; the code below expects it to hold at least one image.
        DspAdEntity adData = AdClickHandler.loadMergeTemplate(bulbView.getContext(), slotId);
        if (adData != null) {
            String url = adData.getData().getAd().getImgList().get(0).getUrl();

            bulbView.setRedPointVisible(bulbView.isImageChanged(url, slotId));

            bulbView.fetchImage(url);
            if (bulbView.settings != null && bulbView.settings.getTargetUrlCallback() != null) {
                bulbView.settings.getTargetUrlCallback().onTargetUrl(adData.getData().getAd().getTargetUrl());
            }
            // Marks the impression as coming from cache. The click is then bound without the -1
            // check, and visibility is left as it was.
            bulbView.trackAdImpression(adData, true);
            Log.d("", "");
            bulbView.bindClick(adData, adData.getData().getAd().getImgList().get(0).getUrl(), slotId);
        } else {
            bulbView.setVisibility(View.GONE);
        }
    }
}
