/*
 * Builds an ad banner carousel for one ad ID from the locally cached ads. initSliderLayout keeps
 * only the items HJAdsManager reports as effective, wraps each in an AdsSliderView and adds it to
 * the banner's slider layout. The same pass fills effectiveItem in slider order, so slide
 * positions index it when page changes and the close button report to BannerBI. A slide click
 * reads its item back from the slide's bundle and hands it to HJAdsManager.doAction with the
 * options given at init. setSliderOptions must be called before initSliderLayout, because duration
 * and scale type are read during it.
 */
package com.quavivik.ads.module.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsSliderManager implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Bundle key under which each slide stores its HJAdsItem, read back in onSliderClick.
     */
    private static final String BUNDLE_KEY_SLIDER_VIEW_HJADSITEM = "bundle_key_slider_view_hjadsitem";

    private AdsSliderLayout mAdsSliderLayout;

    /**
     * Display options (duration and scale type), starting from a default instance. They are
     * separate from mAdsSliderOptions, which is only passed on to doAction when a slide is
     * clicked.
     */
    private AdsSliderOptions mSliderOptions = new AdsSliderOptions();

    private HJAdsEntity mHJAdsEntity;

    private Context mContext;

    private String mAdsID;

    private AdsSliderOptions mAdsSliderOptions;

    private AdsBannerView mAdsBannerView;

    private ImageView mIvClose;

    /**
     * Holds the effective items in the order they were added as slides, so a slider position maps
     * directly to an item.
     */
    private List<HJAdsItem> effectiveItem = new ArrayList<HJAdsItem>();

    /**
     * 初始化轮播配置
     */
    public void initSliderLayout(final AdsBannerView adsBannerView, Context context, String adsID, AdsSliderOptions adsSliderOptions) {
        // Fails fast on the three required arguments; adsSliderOptions may be null.
        if (adsBannerView==null || context == null || adsID == null) {
            throw new NullPointerException("adsSliderLayout, context and adsID all must not null");
        }
        mAdsBannerView = adsBannerView;
        mAdsSliderLayout = adsBannerView.getAdsSliderLayout();
        mIvClose = adsBannerView.getIvBannerClose();
        mContext = context;
        mAdsID = adsID;
        mAdsSliderOptions = adsSliderOptions;
        List<TextSliderView> hjAdsSliderViews = new ArrayList<TextSliderView>();

        // Only cached data is used here. With no cached entity the banner gets zero slides and is
        // hidden below.
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(adsID);
        if (mHJAdsEntity != null) {
            for (HJAdsItem hjAdsItem : mHJAdsEntity.getHJAdsItems()) {
                if (HJAdsManager.getInstance().isAdsEffective(hjAdsItem)) {
                        hjAdsSliderViews.add(getSliderView(hjAdsItem, context));
                        effectiveItem.add(hjAdsItem);
                }
            }
        }

        mAdsSliderLayout.setSizeOfSlider(hjAdsSliderViews.size());

        for (TextSliderView textSliderView : hjAdsSliderViews) {
            mAdsSliderLayout.addSlider(textSliderView);
        }

        mAdsSliderLayout.setDuration(mSliderOptions.sliderDuration);
        if(hjAdsSliderViews.size()==1
        ) { //数量为1时隐藏Indicator并停止轮播
            LogUtils.e("hjAdsSliderViews.size()======>" + hjAdsSliderViews.size());
            mAdsSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

            mAdsSliderLayout.stopAutoCycle();
        } else {
            mAdsSliderLayout.startAutoCycle();
        }

        mAdsSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAdsSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        // Example: two effective items on an entity whose ad type is 35 show the banner plus a
        // close button, while zero effective items hide the whole banner.
        if(hjAdsSliderViews.size() > 0) {
            if(mHJAdsEntity.getAdsType() == 35) {
                mIvClose.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adsBannerView.setVisibility(View.GONE);
                        // Hides the banner and reports the item under the current slide.
                        // effectiveItem is non-empty here because this listener is only set when
                        // slides exist.
                        BannerBI.biOnBannerCancel(mContext, mHJAdsEntity, effectiveItem.get(mAdsSliderLayout.getCurrentPosition()));
                    }
                });
            }
            mAdsBannerView.setVisibility(View.VISIBLE);
        } else {
            mAdsBannerView.setVisibility(View.GONE);
        }
        mAdsSliderLayout.addOnPageChangeListener(this); //换页面时对该页面进行曝光
        // Requests ads data for this ID with no callback, after the banner has been built from the
        // cached copy.
        HJAdsApi.getAdsData(adsID, null);
    }

    /**
     * Each slide shows the item's title and image, uses the scale type from the default options
     * and routes its clicks back to this manager.
     */
    private TextSliderView getSliderView(HJAdsItem hjAdsItem, Context context) {
        TextSliderView textSliderView = new AdsSliderView(context);
        textSliderView
                .description(hjAdsItem.getTitle())
                .image(hjAdsItem.getImageUrl())
                .setScaleType(mSliderOptions.scaleType)
                .setOnSliderClickListener(this);

        // add your extra information
        textSliderView.bundle(new Bundle());
        // Stores the item in the slide so a click can identify it without a position lookup;
        // HJAdsItem must therefore be Serializable.
        textSliderView.getBundle().putSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM, hjAdsItem);
        return textSliderView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) { //换页面时对该页面进行曝光
        // The position is wrapped to the slide index, which indexes effectiveItem in slider order.
        BannerBI.biOnBannerShow(mContext, mHJAdsEntity, effectiveItem.get(position % effectiveItem.size()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The same item read from the slide's bundle drives both the action and the click report.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        HJAdsManager
                .getInstance()
                .doAction(
                        mContext,
                        (HJAdsItem) baseSliderView.getBundle().getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM),
                        mAdsSliderOptions
                );
        BannerBI.biOnBannerClick(mContext, mHJAdsEntity, (HJAdsItem) baseSliderView.getBundle().getSerializable(BUNDLE_KEY_SLIDER_VIEW_HJADSITEM));
    }

    public AdsSliderOptions getSliderOptions() {
        return mSliderOptions;
    }

    /**
     * A null argument is ignored and the current options stay in place.
     */
    public void setSliderOptions(AdsSliderOptions mSliderOptions) {
        if (mSliderOptions != null) {
            this.mSliderOptions = mSliderOptions;
        }
    }

    public AdsSliderLayout getAdsSliderLayout() {
        return mAdsSliderLayout;
    }

    public AdsBannerView getAdsBannerView() {
        return mAdsBannerView;
    }

    public ImageView getIvClose() {
        return mIvClose;
    }
}
