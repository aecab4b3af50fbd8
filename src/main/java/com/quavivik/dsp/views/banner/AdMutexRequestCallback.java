/*
 * Receives the ad-list response for a DSPAdMutexBannerView request, wraps each returned ad in its
 * own entity and hands them to the view for display, then reports the loaded sids to the options
 * listener. A failure, or an empty or unsuccessful response, reports an empty sid list instead, so
 * the listener hears back when a request completes either way. The callback reads and writes the
 * view's request, options and adCount fields directly.
 */
package com.quavivik.dsp.views.banner;

import com.quavivik.dsp.ad.entity.AdListResponse;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AdMutexRequestCallback extends ApiCallback {
    final DSPAdMutexBannerView view;

    AdMutexRequestCallback(DSPAdMutexBannerView view) {
        this.view = view;
    }

    @Override
    public void onFail(int position, Object data, Map params, boolean isFromCache, long timestamp, String source) {
        // The raw data is cast to AdListResponse, so any other type throws a ClassCastException
        // here.
        AdListResponse response = (AdListResponse) data;
        handleFailure(position, response, params, isFromCache, timestamp, source);
    }

    @Override
    public void onSuccess(int position, Object data, Map params, boolean isFromCache, long timestamp, String source) {
        AdListResponse response = (AdListResponse) data;
        handleSuccess(position, response, params, isFromCache, timestamp, source);
    }

    public void handleSuccess(int position, AdListResponse response, Map<String, String> params, boolean isFromCache,
                              long timestamp, String source) {
        // A null response, a code other than its success code, or a null or empty ad list all
        // count as no ads.
        if (response == null || response.getCode() != response.successCode() || response.getData() == null
                || response.getData().size() <= 0) {
            if (view.options != null && view.options.getListener() != null) {
                view.options.getListener().onAdsLoaded(view.request.slotId, view.request.adIds, new ArrayList<String>());
            }
            return;
        }
        List<String> sids = new ArrayList<>();
        List<DspAdEntity> ads = new ArrayList<>();
        for (DspAdEntity.DspAdData.DspAd ad : response.getData()) {
            sids.add(String.valueOf(ad.getSid()));
            // Each ad gets its own entity wrapper, giving one entity per view that showAds builds.
            DspAdEntity entity = new DspAdEntity();
            entity.getData().setAd(ad);
            ads.add(entity);
        }
        DSPAdMutexBannerView.AdLoadContext context = view.new AdLoadContext();
        context.position = position;
        context.params = params;
        context.fromCache = isFromCache;
        context.timestamp = timestamp;
        context.source = source;
        // adCount becomes the view's group count and follows the number of returned ads, e.g. 2
        // ads give 2 even though showAds builds 4 views for them.
        view.adCount = sids.size();
        view.showAds(ads, context);
        if (view.options != null && view.options.getListener() != null) {
            view.options.getListener().onAdsLoaded(view.request.slotId, view.request.adIds, sids);
        }
    }

    public void handleFailure(int position, AdListResponse response, Map<String, String> params, boolean isFromCache,
                              long timestamp, String source) {
        if (view.options != null && view.options.getListener() != null) {
            view.options.getListener().onAdsLoaded(view.request.slotId, view.request.adIds, new ArrayList<String>());
        }
    }
}
