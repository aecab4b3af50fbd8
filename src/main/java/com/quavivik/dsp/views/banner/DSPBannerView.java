/*
 * A banner group that loads one image ad per slot id and reports progress to a BannerLoadListener.
 * setSlotIds stores the ids once, builds the cache key and calls loadAds, which creates an image
 * view per slot between BatchSwitch enable and disable and passes the views to setViews. onClose
 * rebuilds the key and reloads the same slots. Each view's BannerImageCallback calls notifyLoaded,
 * which tags the view and reports which slots have loaded so far.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.dsp.R;
import com.quavivik.dsp.batch.BatchSwitch;
import com.quavivik.dsp.views.image.DSPImageConfig;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.dsp.views.image.ImageSupportNotifyView;
import com.quavivik.dsp.views.listener.OnCloseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DSPBannerView extends BannerCompatGroup implements OnCloseListener {

    /**
     * Set by the first setSlotIds call that finds it empty; its size is the group count.
     */
    private List<String> slotIds = new ArrayList<>();
    private List<View> adViews = new ArrayList<>();
    private String cacheKey;
    private BannerImageConfig imageConfig;
    private BannerLoadListener listener;

    public DSPBannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DSPBannerView(@NonNull Context context) {
        this(context, null);
    }

    public DSPBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getGroupCount() {
        return slotIds.size();
    }

    @Override
    protected String getGroupTag() {
        return cacheKey;
    }

    @Override
    protected List<View> createGroupViews() {
        return adViews;
    }

    private void loadAds(List<String> slotIds) {
        adViews.clear();
        BatchSwitch.enable();
        for (String slotId : slotIds) {
            addImageView(slotId, false);
        }
        // For exactly two slots a second set of views, flagged as templates, is appended, giving
        // pages A, B, A, B.
        if (slotIds.size() == 2) {
            for (String slotId : slotIds) {
                addImageView(slotId, true);
            }
        }
        BatchSwitch.disable();
        setViews(adViews);
    }

    private void addImageView(String slotId, boolean isTemplate) {
        ImageSupportNotifyView mImageView = new ImageSupportNotifyView(getBannerContext());
        DSPImageConfig config;
        // A set imageConfig is shared by every view and has its target listener overwritten each
        // time; otherwise each view gets a fresh default config.
        if (imageConfig != null) {
            config = imageConfig;
        } else {
            config = new DSPImageConfig.Builder().build();
        }
        config.setTargetListener(new BannerRefreshListener(this));
        mImageView.setOptions(config);
        // Template copies do not notify on their own and are registered with the earlier view
        // whose key matches the slot.
        if (isTemplate) {
            mImageView.setNotifyEnabled(false);
            replaceExisting(slotId, mImageView);
        }
        mImageView.loadAd(slotId, new BannerImageCallback(this, mImageView, slotId));
        mImageView.setFixedSize(getTemplateSize().getWidth(), getTemplateSize().getHeight());
        mImageView.setTag(R.id.template_tag, cacheKey);
        // True marks a template copy so notifyLoaded skips it.
        mImageView.setTag(R.id.dsp_banner_tag, isTemplate);
        mImageView.setCornerRadiusDp(getCornerRadiusDp());
        adViews.add(mImageView);
    }

    private void replaceExisting(String slotId, ImageSupportNotifyView newOne) {
        for (View v : adViews) {
            if (v instanceof ImageSupportNotifyView && ((ImageSupportNotifyView) v).getKey().equals(slotId)) {
                ((ImageSupportNotifyView) v).registerView(newOne);
                break;
            }
        }
    }

    void notifyLoaded(DSPImageTypeView view, String slotId, boolean fromCache) {
        // Stored as a string; a null tag later means the view has not reported yet.
        view.setTag(R.id.dsp_banner_load, String.valueOf(fromCache));
        if (listener == null || (boolean) view.getTag(R.id.dsp_banner_tag)) { // 过滤掉提前加载的一个模板
            return;
        }
        // Rebuilds both lists from all non-template views on each call, so every report carries
        // the full state, not just this view.
        List<String> normalLoaded = new ArrayList<>();
        List<String> fromCacheLoaded = new ArrayList<>();
        for (View v : adViews) {
            if (v instanceof DSPImageTypeView) {
                String fromCacheFlag = (String) v.getTag(R.id.dsp_banner_load);
                if (fromCacheFlag == null || (boolean) v.getTag(R.id.dsp_banner_tag)) {
                    continue;
                }
                String key = ((DSPImageTypeView) v).getKey();
                if (Boolean.valueOf(fromCacheFlag)) {
                    fromCacheLoaded.add(key);
                } else {
                    normalLoaded.add(key);
                }
            }
        }
        listener.onPreloaded(slotIds, normalLoaded, fromCacheLoaded);
        // 全部加载完成
        if (slotIds.size() == normalLoaded.size() + fromCacheLoaded.size()) {
            // With slots A and B, A shown and B empty give normalLoaded [B] and fromCacheLoaded
            // [A], whose sizes add up to the two slots.
            listener.onAllLoaded(slotIds, normalLoaded, fromCacheLoaded);
        }
    }

    @Override
    public void onClose() {
        buildCacheKey();
        loadAds(slotIds);
    }

    private void buildCacheKey() {
        String[] array = slotIds.toArray(new String[slotIds.size()]);
        cacheKey = String.valueOf(hashCode()) + Arrays.toString(array);
    }

    /**
     * Takes effect only while no slots are stored; a call with no ids leaves the list empty, so a
     * later call still applies.
     */
    public void setSlotIds(String... slotId) {
        if (slotIds.isEmpty()) {
            slotIds = Arrays.asList(slotId);
            buildCacheKey();
            loadAds(slotIds);
        }
    }

    public void setImageConfig(BannerImageConfig config) {
        this.imageConfig = config;
    }

    public void setListener(BannerLoadListener listener) {
        this.listener = listener;
    }

    public interface BannerLoadListener {
        void onPreloaded(List<String> slotIds, List<String> normalLoaded, List<String> fromCacheLoaded);

        void onAllLoaded(List<String> slotIds, List<String> normalLoaded, List<String> fromCacheLoaded);
    }
}
