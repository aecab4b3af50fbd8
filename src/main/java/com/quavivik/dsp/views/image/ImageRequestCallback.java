/*
 * Handles ad responses for DSPImageTypeV1View. Both paths first hand the raw result to the view's
 * createCallback hook, if one exists. On success, an ad with a positive sid and at least one image
 * has its first image loaded, the target listener told and an impression reported. The shown
 * listener is then called, a click is bound unless the click value is -1, the corner mark is shown
 * and the view made visible. Any other success, and a failure with no usable cached ad, ends in
 * refreshImage and onAdEmpty. On failure with fallback on, a cached ad with images is shown the
 * same way, with its impression marked as coming from the cache.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.List;
import java.util.Map;

class ImageRequestCallback extends ApiCallback {

    final DSPImageTypeV1View view;
    final String adKey;
    /**
     * When this is false, a failed request goes straight to the empty path without trying the
     * cached ad.
     */
    final boolean fallbackToCache;

    ImageRequestCallback(DSPImageTypeV1View view, String adKey, boolean fallbackToCache) {
        this.view = view;
        this.adKey = adKey;
        this.fallbackToCache = fallbackToCache;
    }

    @Override
    public void onFail(int statusCode, Object result, Map headers, boolean fromCache, long costMillis, String message) {
        onRequestFail(statusCode, (DspAdEntity) result, headers, fromCache, costMillis, message);
    }

    @Override
    public void onSuccess(int statusCode, Object result, Map headers, boolean fromCache, long costMillis, String message) {
        onRequestSuccess(statusCode, (DspAdEntity) result, headers, fromCache, costMillis, message);
    }


    public void onRequestSuccess(int statusCode, DspAdEntity entity, Map<String, String> headers, boolean fromCache, long costMillis, String message) {
        ApiCallback callback = view.createCallback();
        if (callback != null) {
            //noinspection unchecked
            callback.onSuccess(statusCode, entity, headers, fromCache, costMillis, message);
        }
        // The entity is dereferenced without a null check. When data is non-null, its ad is also
        // expected to be non-null.
        DspAdEntity.DspAdData data = entity.getData();
        // Here refreshImage runs before onAdEmpty. The failure path below calls them in the
        // opposite order.
        if (data == null || data.getAd().getSid() <= 0) {
            view.refreshImage();
            if (view.listener != null) {
                view.listener.onAdEmpty(view, adKey);
            }
            return;
        }
        List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgList = data.getAd().getImgList();
        if (imgList != null && imgList.size() > 0) {
            String url = imgList.get(0).getUrl();
            view.loadImageUrl(url);
            Log.d("", "onSuccess: 策略成功 加载策略成功");
            if (view.options != null && view.options.getTargetListener() != null) {
                view.options.getTargetListener().onImageLoaded(data.getAd().getTargetUrl());
            }
            // The impression is reported as soon as the image load starts, not once it finishes,
            // with the cache flag set to false.
            view.reportImpression(data, adKey, imgList.get(0).getResourceID(), false);
            if (view.listener != null) {
                view.listener.onAdShown();
            }
            // A click value of -1 leaves the view without a click listener.
            if (data.getAd().getClick() != -1) {
                view.bindClick(entity, url, adKey);
            }
            view.showAngle(entity);
            view.setVisibility(View.VISIBLE);
        } else {
            view.refreshImage();
            if (view.listener != null) {
                view.listener.onAdEmpty(view, adKey);
            }
        }
    }

    public void onRequestFail(int statusCode, DspAdEntity entity, Map<String, String> headers, boolean fromCache, long costMillis, String message) {
        ApiCallback callback = view.createCallback();
        if (callback != null) {
            //noinspection unchecked
            callback.onFail(statusCode, entity, headers, fromCache, costMillis, message);
        }
        if (fallbackToCache) {

            // A cached ad counts only if its image list is non-empty. Its data and ad are
            // dereferenced without null checks.
            DspAdEntity cache = AdClickHandler.loadMergeTemplate(view.getContext(), adKey);
            if (cache != null && cache.getData().getAd().getImgList().size() > 0) {
                String url = cache.getData().getAd().getImgList().get(0).getUrl();
                ObjectAnimator.ofInt(view.imageView, "alpha", 255, 0).setDuration(800).start();
                view.loadImageUrl(url);
                ObjectAnimator.ofInt(view.imageView, "alpha", 0, 255).setDuration(800).start();
                Log.d("", "");
                view.showAngle(cache);
                // The cache flag is set to true so this impression can be told apart from a
                // network one.
                view.reportImpression(cache.getData(), adKey, cache.getData().getAd().getImgList().get(0).getResourceID(), true);
                view.bindClick(cache, cache.getData().getAd().getImgList().get(0).getUrl(), adKey);
                if (view.listener != null) {
                    view.listener.onAdShown();
                }
                return;
            }
        }
        // Reached both with fallback off and when no cached ad with images exists.
        if (view.listener != null) {
            view.listener.onAdEmpty(view, adKey);
        }
        view.refreshImage();
    }

}
