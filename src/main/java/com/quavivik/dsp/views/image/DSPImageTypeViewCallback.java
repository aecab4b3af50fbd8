/*
 * Handles the response of an ad request for an image ad view. Each outcome first passes the raw
 * arguments to whatever callback the view's createCallback returns, then updates the view. On
 * success the view loads the first image, reports an impression and binds the click. On failure
 * the view either reports an empty ad or, when cache use is on, shows a stored template with a
 * fade. The view's listener hears onAdEmpty or onAdShown on each path.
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

class DSPImageTypeViewCallback extends ApiCallback {
    /**
     * When false, a failed request ends as empty and skips the stored-template fallback.
     */
    final boolean useCache;
    final String dspId;
    final DSPImageTypeView view;

    DSPImageTypeViewCallback(DSPImageTypeView view, String dspId, boolean useCache) {
        this.view = view;
        this.dspId = dspId;
        this.useCache = useCache;
    }

    /**
     * The framework hands over an untyped payload, which is cast to DspAdEntity here, so a payload
     * of any other type throws ClassCastException.
     */
    @Override
    public void onFail(int taskId, Object t, Map response, boolean isFromCache, long cacheTs,
                       String source) {
        handleFail(taskId, (DspAdEntity) t, response, isFromCache, cacheTs, source);
    }

    @Override
    public void onSuccess(int taskId, Object t, Map response, boolean isFromCache, long cacheTs,
                          String source) {
        handleSuccess(taskId, (DspAdEntity) t, response, isFromCache, cacheTs, source);
    }

    public void handleSuccess(int taskId, DspAdEntity t, Map<String, String> response, boolean isFromCache,
                              long cacheTs, String source) {
        // The outer callback is told first, before any view change, so it gets the same arguments
        // even when the ad turns out to be empty.
        ApiCallback callback = view.createCallback();
        if (callback != null) {
            callback.onSuccess(taskId, t, response, isFromCache, cacheTs, source);
        }

        DspAdEntity.DspAdData data = t.getData();
        if (data == null) {
            view.refreshImage();
            if (view.listener != null) {
                view.listener.onAdEmpty(view, dspId);
            }
            return;
        }

        // A sid above zero marks a usable ad; zero or a negative sid is handled the same way as a
        // response with no data.
        if (data.getAd().getSid() > 0) {
            List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs = data.getAd().getImgList();
            if (imgs != null && imgs.size() > 0) {
                String imgUrl = imgs.get(0).getUrl();
                view.loadImageUrl(imgUrl);
                Log.d("", "onSuccess: 策略成功 加载策略成功");
                if (view.options != null && view.options.getTargetListener() != null) {
                    view.options.getTargetListener().onImageLoaded(data.getAd().getTargetUrl());
                }

                // The final false marks this impression as not served from the cache, unlike the
                // fallback in handleFail.
                view.reportImpression(data, dspId, imgs.get(0).getResourceID(), false);

                if (view.listener != null) {
                    view.listener.onAdShown();
                }

                // A click value of -1 leaves the image without a click handler; any other value
                // binds one.
                if (data.getAd().getClick() != -1) {
                    view.bindClick(t, imgUrl, dspId);
                }
                view.showAngle(t);
                view.setVisibility(View.VISIBLE);
            } else {
                view.refreshImage();
                if (view.listener != null) {
                    view.listener.onAdEmpty(view, dspId);
                }
            }
        } else {
            view.refreshImage();
            if (view.listener != null) {
                view.listener.onAdEmpty(view, dspId);
            }
        }
    }

    public void handleFail(int taskId, DspAdEntity t, Map<String, String> response, boolean isFromCache, long cacheTs,
                           String source) {
        ApiCallback callback = view.createCallback();
        if (callback != null) {
            callback.onFail(taskId, t, response, isFromCache, cacheTs, source);
        }

        if (!useCache) {
            if (view.listener != null) {
                view.listener.onAdEmpty(view, dspId);
            }
            view.refreshImage();
            return;
        }

        // The fallback reads a stored template for this dspId. A null result or an empty image
        // list still ends as empty.
        DspAdEntity entity = AdClickHandler.loadMergeTemplate(view.getContext(), dspId);
        if (entity == null || entity.getData().getAd().getImgList().size() <= 0) {
            if (view.listener != null) {
                view.listener.onAdEmpty(view, dspId);
            }
            view.refreshImage();
            return;
        }

        String url = entity.getData().getAd().getImgList().get(0).getUrl();

        // The fade-out and fade-in each last 800 ms and are started one right after the other,
        // with the new URL requested between them.
        ObjectAnimator fadeOut = ObjectAnimator.ofInt(view.imageView, "alpha", 255, 0).setDuration(800L);
        fadeOut.start();

        view.loadImageUrl(url);

        ObjectAnimator fadeIn = ObjectAnimator.ofInt(view.imageView, "alpha", 0, 255).setDuration(800L);
        fadeIn.start();

        Log.d("", "");

        view.showAngle(entity);

        // Here true marks the impression as served from the cached template.
        view.reportImpression(entity.getData(), dspId, entity.getData().getAd().getImgList().get(0).getResourceID(),
                true);

        view.bindClick(entity, entity.getData().getAd().getImgList().get(0).getUrl(), dspId);

        if (view.listener != null) {
            view.listener.onAdShown();
        }
    }
}
