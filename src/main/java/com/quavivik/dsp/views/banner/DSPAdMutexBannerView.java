/*
 * A banner group that fetches several ads for one slot in a single request and shows the returned
 * ads as image pages. loadAds records the slot and ad ids once, builds a cache key and starts the
 * fetch; AdMutexRequestCallback then sets adCount and calls showAds, which builds one image view
 * per ad and passes them to setViews. onClose repeats the fetch for the same request. Each image
 * view carries the cache key as its template tag and an AdMutexImageListener that refreshes the
 * pager when its image arrives.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.entity.AdDetail;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.views.image.DSPImageConfig;
import com.quavivik.dsp.views.image.ImageObserverView;
import com.quavivik.dsp.views.listener.OnCloseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DSPAdMutexBannerView extends BannerCompatGroup implements OnCloseListener {

    /**
     * Views handed to setViews; cleared and rebuilt by each showAds call and returned as-is by
     * createGroupViews.
     */
    private List<View> adViews = new ArrayList<>();
    /**
     * Instance hash plus the request's slot and id list, so two banners with the same request
     * still get different keys.
     */
    private String cacheKey;
    /**
     * Null until the first accepted loadAds call; once set, later loadAds calls are ignored.
     */
    AdRequestState request;
    int adCount;
    BannerOptions options;

    public DSPAdMutexBannerView(@NonNull Context context) {
        super(context);
    }

    public DSPAdMutexBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPAdMutexBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getGroupCount() {
        return adCount;
    }

    @Override
    protected String getGroupTag() {
        return cacheKey;
    }

    @Override
    protected List<View> createGroupViews() {
        return adViews;
    }

    public void loadAds(String slotId, List<String> adIds) {
        if (TextUtils.isEmpty(slotId) || adIds == null || adIds.isEmpty() || request != null) {
            return;
        }
        request = new AdRequestState();
        request.slotId = slotId;
        request.adIds = adIds == null ? new ArrayList<String>() : adIds;
        buildCacheKey();
        fetchAds();
    }

    private void fetchAds() {
        // Keeps adId order, each mapped to its SDK custom parameter or an empty string when none
        // is set.
        LinkedHashMap<String, String> customParams = new LinkedHashMap<>();
        for (String adId : request.adIds) {
            String param = DSPSdk.getCustomParam(adId);
            if (param == null) {
                param = "";
            }
            customParams.put(adId, param);
        }
        // Size string in width*height form, e.g. 640*200 for a 640x200 template.
        String mSize = getTemplateSize().getWidth() + "*" + getTemplateSize().getHeight();
        AdDetail details = AdClickHandler.buildParamsRequest(getContext(), request.slotId, customParams, mSize);
        AdApi.fetchSideshow(getContext(), details, new AdMutexRequestCallback(this));
    }

    private void buildCacheKey() {
        cacheKey = String.valueOf(hashCode()) + request.getCacheKey();
    }

    void showAds(List<DspAdEntity> ads, AdLoadContext context) {
        adViews.clear();
        addAdViews(ads, context);
        // With exactly two ads the views are added twice, giving four pages in A, B, A, B order.
        if (ads.size() == 2) {
            addAdViews(ads, context);
        }
        setViews(adViews);
    }

    private void addAdViews(List<DspAdEntity> ads, AdLoadContext context) {
        for (DspAdEntity ad : ads) {
            String sid = String.valueOf(ad.getData().getAd().getSid());
            ImageObserverView mImageView = new ImageObserverView(getBannerContext());
            DSPImageConfig.Builder builder = new DSPImageConfig.Builder();
            if (options != null) {
                builder.withBitmap(options.getPlaceholder());
            }
            builder.withTargetListener(new AdMutexImageListener(this));
            mImageView.setOptions(builder.build());
            mImageView.loadAd(sid);
            mImageView.setFixedSize(getTemplateSize().getWidth(), getTemplateSize().getHeight());
            mImageView.setTag(R.id.template_tag, cacheKey);
            mImageView.setCornerRadiusDp(getCornerRadiusDp());
            // Feeds the already-fetched ad into the view's no-cache request as a success, reusing
            // the batch response's position, params, cache flag, timestamp and source.
            mImageView.createNoCacheRequest(sid).onSuccess(context.position, ad, context.params, context.fromCache, context.timestamp, context.source);
            adViews.add(mImageView);
        }
    }

    public void setOptions(BannerOptions options) {
        this.options = options;
    }

    @Override
    public void onClose() {
        // Closing before any loadAds does nothing; afterwards it rebuilds the key and fetches
        // again with the same slot and ids.
        if (request == null) {
            return;
        }
        buildCacheKey();
        fetchAds();
    }

    class AdRequestState {
        public String slotId;
        public List<String> adIds;

        private AdRequestState() {
        }

        public String getCacheKey() {
            return slotId + Arrays.toString(adIds.toArray());
        }
    }

    class AdLoadContext {
        int position;
        Map<String, String> params;
        boolean fromCache;
        long timestamp;
        String source;
    }

    public interface AdMutexListener {
        void onAdsLoaded(String slotId, List<String> adIds, List<String> sids);
    }

}
