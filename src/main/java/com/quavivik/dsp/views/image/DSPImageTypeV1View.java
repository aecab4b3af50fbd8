/*
 * A banner view that fetches an ad for a key, shows its first image and records an impression.
 * loadAd inflates the layout, optionally bounces the view and shows any preset bitmap. Unless a
 * subclass turns auto-loading off, it then sends the request with an ImageRequestCallback, which
 * calls back into loadImageUrl, reportImpression and bindClick. The downloaded bitmap reaches
 * ImageLoadListener, which parks it in pendingBitmap for applyPendingBitmap. That method can size
 * the image only once a fixed size is set or the first onMeasure has recorded a size, so a bitmap
 * that arrives earlier is applied from onMeasure.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.dsp.templates.elements.ImageLoadNotifier;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.OnCloseListener;
import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.RestImageLoader;
import com.quavivik.restvolley.webapi.ApiCallback;

public class DSPImageTypeV1View extends DSPBaseView implements OnCloseListener {
    /**
     * The last record built by reportImpression, kept after it is sent as a show event.
     */
    DspRecord impression;

    public interface DSPImageListener {
        /**
         * 广告内容空回调
         *
         * @param view 填充内容为空的视图
         * @param key  填充内容为空的key查询
         */
        void onAdEmpty(View view, String key);

        /**
         * 广告内容可见回调，在调用loadAd时如果内容为空就不会回调，否则都会回调只有一次
         */
        void onAdShown();
    }

    /**
     * Default options until setOptions replaces them. loadAd reads the animated flag and the
     * bitmap, so setOptions has to come first to take effect.
     */
    DSPImageConfig options = new DSPImageConfig();
    /**
     * A value of 0 in either fixed dimension means the value from the first measure pass is used
     * for that side.
     */
    private int fixedWidth;
    private int fixedHeight;

    /**
     * Taken only from the first onMeasure call, so later size changes are not seen here.
     */
    private int measuredWidth;
    private int measuredHeight;
    DSPImageListener listener;
    /**
     * 资源位的key
     */
    private String adKey;
    /**
     * Counts recorded measure passes. It stops after 1, so only the first pass is captured.
     */
    private int measureCount;
    /**
     * Together with top, this holds the last width and height passed to onSizeChanged.
     * reportImpression sends the pair as the impression Size.
     */
    private int left;
    private int top;
    RoundedImageView imageView;
    private String imageUrl;

    public DSPImageTypeV1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPImageTypeV1View(Context context) {
        super(context);
    }

    /**
     * 加载广告资源位,默认使用网络加载广告资源，统计广告展示和单击
     *
     * @param key 资源位的标识
     */
    public void loadAd(String key) {
        this.loadAd(key, null);
    }

    /**
     * imageView is assigned only through inflateLayout here, so refreshImage and
     * applyPendingBitmap need loadAd to have run first. The preset bitmap shows at once while the
     * network fetch is in flight.
     */
    public void loadAd(String key, DSPImageListener listener) {
        this.listener = listener;
        this.adKey = key;
        inflateLayout();
        animateBounce();
        Bitmap bitmap = options.getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Log.d("", "");
        }
        // Subclasses that return false leave fetching to their caller.
        if (shouldAutoLoad()) {
            fetchAd(key);
        }
    }

    private void animateBounce() {
        if (options.isAnimated()) {
            // Moves the view up 40 px and back, with a bounce, over 900 ms after a 500 ms delay.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, -40, 0});
            animator.setInterpolator(new BounceInterpolator());
            animator.setDuration(900);
            animator.setStartDelay(500);
            animator.start();
        }
    }

    /**
     * Hook for subclasses. A non-null callback gets the raw success or failure before
     * ImageRequestCallback does its own handling.
     */
    protected ApiCallback createCallback() {
        return null;
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    /**
     * The default request falls back to the cached ad if the network call fails.
     */
    ApiCallback createRequest(final String key) {
        return createRequest(key, true);
    }


    ApiCallback createRequest(final String key, final boolean fallbackToCache) {
        return new ImageRequestCallback(DSPImageTypeV1View.this, key, fallbackToCache);
    }

    /**
     * Builds the default request from the key and the SDK's custom parameter for that key, then
     * starts the fetch with the cache-fallback callback.
     */
    private void fetchAd(String key) {
        String custom = DSPSdk.getCustomParam(key);
        DspAdLinks req = AdClickHandler.buildRequestDefault(getContext(), key, custom, "");
        AdApi.fetchAds(getContext(), req, createRequest(key));
    }

    /**
     * Called when no ad is available. Without a preset bitmap the whole view is hidden. Otherwise
     * the preset bitmap is shown again.
     */
    protected void refreshImage() {
        if (options.getBitmap() == null) {
            setVisibility(GONE);
        } else {
            imageView.setImageBitmap(options.getBitmap());
        }
    }

    /**
     * Written by ImageLoadListener and cleared only once applyPendingBitmap has actually sized and
     * shown it.
     */
    Bitmap pendingBitmap;

    /**
     * 使用Volley网络库加载广告图片
     *
     * @param url imageUrl
     */
    final void loadImageUrl(String url) {
        this.imageUrl = url;
        // Passes the URL itself as the listener's key, which the listener only logs.
        RestImageLoader.getInstance(getContext()).loadImage(url, new ImageLoadListener(this, url));
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    /**
     * Works out the image size from the fixed size, falling back to the first measured size for
     * any side that is 0. A missing side is derived from the bitmap's aspect ratio. For example,
     * with a measured width of 720, a height of 0 and a 1080x360 bitmap, the height becomes
     * 360*720/1080 = 240. When both sides are still <= 0, it returns and keeps pendingBitmap, so
     * the first onMeasure can retry.
     */
    final synchronized void applyPendingBitmap() {
        Bitmap bitmap = pendingBitmap;
        if (bitmap == null) {
            return;
        }
        int width = fixedWidth == 0 ? measuredWidth : fixedWidth;
        int height = fixedHeight == 0 ? measuredHeight : fixedHeight;
        DSPLog.error("loadUrl width=" + width + ",height=" + height);
        if (width <= 0 && height <= 0) {
            return;
        }

        if (width <= 0) {
            width = bitmap.getWidth() * height / bitmap.getHeight();
        } else if (height <= 0) {
            height = bitmap.getHeight() * width / bitmap.getWidth();
        }

        imageView.setImageBitmap(bitmap);

        pendingBitmap = null;
        // Resizes the image view to the computed size and re-lays out both the image view and this
        // view.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        imageView.requestLayout();
        imageView.invalidate();
        requestLayout();
        invalidate();
        // Reports the final size under this view's template tag key, which can be null if no tag
        // was set.
        final String key = (String) getTag(R.id.template_tag);
        ImageLoadNotifier.getInstance().notifyImageLoaded(key, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureCount < 1) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            measureCount++;
            DSPLog.error("mWidthSize: " + measuredWidth + ", mHeightSize" + measuredHeight);
            // Applies a bitmap that arrived before any size was known.
            applyPendingBitmap();
        }
    }

    /**
     * Builds the impression from the ad's sid, the stored request string under "request"+key, the
     * default flag and the ad type. Activity, cost, strategy, creative, resource id and the
     * current view size are added only when the ad info list has a non-null first entry. The
     * isCache flag goes into the extra JSON before the record is sent as a show event.
     */
    void reportImpression(DspAdEntity.DspAdData data, String key, int resId, boolean isCache) {
        DspRecord.Builder builder = new DspRecord.Builder(getContext(), data.getAd().getSid(), PrefsStore.getString("request" + key, ""), data.getAd().isIsDefault(), data.getAd().getAType());
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setEid(data.getAd().getAdInfoList().get(0).getActivityId()).
                    setCost(data.getAd().getAdInfoList().get(0).getCost()).
                    setStid(data.getAd().getAdInfoList().get(0).getStrategyId()).
                    setCid(data.getAd().getAdInfoList().get(0).getCreativeId()).
                    setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType()).
                    setResourceId(resId).
                    setSize(new Size(left, top));
        }
        JournalParams params = new JournalParams();
        params.put("cache", isCache);
        builder.setExtJsonData(params);
        impression = builder.build();
        DSPJournalManager.getInstance().showEvent(getContext(), impression);
    }

    /**
     * Only the entity reaches the click listener. The url and key parameters are not used.
     */
    final void bindClick(DspAdEntity entity, String url, String key) {
        setOnClickListener(new ImageTypeV1ClickListener(this, entity));
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner, this);
        imageView = (RoundedImageView) findViewById(R.id.singleBannerImageView);
    }

    public String getKey() {
        return adKey;
    }

    public void setOptions(DSPImageConfig options) {
        this.options = options;
    }

    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.left = w;
        this.top = h;
    }

    @Override
    public void onClose() {
        // On close, the ad is fetched again, but only when a key is already set and auto-loading
        // is on.
        if (!TextUtils.isEmpty(adKey) && shouldAutoLoad()) {
            fetchAd(adKey);
        }
    }

    /**
     * The argument is used as a corner radius in dp and converted to px. It does nothing before
     * loadAd has inflated the image view.
     */
    public void setImageResourceId(int imgRId) {
        if (imageView != null) {
            int radius = DensityUtils.dp2px(getContext(), imgRId);
            imageView.setCornerRadius(StyleApplier.toFloat(String.valueOf(radius)));
        }
    }
}
