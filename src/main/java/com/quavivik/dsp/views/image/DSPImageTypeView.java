/*
 * A second banner view that fetches an ad for a key and renders its image, which may be a bitmap
 * or a GIF. The layout is inflated in the constructor, so imageView exists before loadAd. Images
 * are requested through ImageLoader, and applyMedia renders whatever result is held in media.
 * Rendering waits for the first onMeasure and runs again whenever the fixed size or the corner
 * radius changes. fitSize works out the final size from the fixed size, the image's aspect ratio
 * and the first measure spec, writes it into this view's layout params and posts it to the image
 * view. A GIF held in media is paused on detach and restarted on attach.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.ImageLoader;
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
import com.quavivik.imageselector.view.RoundedDrawable;
import com.quavivik.restvolley.webapi.ApiCallback;

import pl.droidsonroids.gif.GifDrawable;

public class DSPImageTypeView extends DSPBaseView implements OnCloseListener {
    DspRecord impression;

    public interface DSPImageTypeListener {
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
     * bitmap.
     */
    DSPImageConfig options = new DSPImageConfig();
    /**
     * A value of 0 or less in either fixed dimension lets fitSize derive that side or fall back to
     * the measure spec.
     */
    private int fixedWidth;
    private int fixedHeight;

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Measure modes from the first onMeasure. fitSize uses them to tell AT_MOST limits apart from
     * exact sizes.
     */
    private int widthMode;
    private int heightMode;
    DSPImageTypeListener listener;
    /**
     * 资源位的key
     */
    private String adKey;
    /**
     * Stays 0 until the first onMeasure. applyMedia does nothing while it is 0.
     */
    private int measureCount;
    /**
     * The last size passed to onSizeChanged, sent as the impression Size.
     */
    private int viewWidth;
    private int viewHeight;
    ImageView imageView;
    /**
     * The loaded image result, either a BitmapResult or a GifResult. applyMedia ignores any other
     * type.
     */
    ImageLoader.LoadResult media;
    private String imageUrl;

    /**
     * Corner radius in px, applied to both bitmap and GIF drawables.
     */
    private float cornerRadius;

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        // Inflating here means loadAd and refreshImage can touch imageView right away.
        super(context, attrs);
        inflateLayout();
    }

    public DSPImageTypeView(Context context) {
        this(context, null);
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_single_banner2, this);
        imageView = (ImageView) findViewById(R.id.singleBannerImageView);
    }

    /**
     * 加载广告资源位,默认使用网络加载广告资源，统计广告展示和单击
     *
     * @param key 资源位的标识
     */
    public void loadAd(String key) {
        this.loadAd(key, null);
    }

    public void loadAd(String key, DSPImageTypeListener listener) {
        this.listener = listener;
        this.adKey = key;
        animateBounce();
        Bitmap bitmap = options.getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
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
     * Hook for subclasses to supply an extra callback. It returns null here.
     */
    protected ApiCallback createCallback() {
        return null;
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    /**
     * The default request allows falling back to the cache.
     */
    ApiCallback createRequest(final String key) {
        return createRequest(key, true);
    }


    ApiCallback createRequest(final String key, final boolean fallbackToCache) {
        return new DSPImageTypeViewCallback(DSPImageTypeView.this, key, fallbackToCache);
    }

    /**
     * Builds the default request from the key and the SDK's custom parameter, then starts the
     * fetch.
     */
    private void fetchAd(String key) {
        String custom = DSPSdk.getCustomParam(key);
        DspAdLinks req = AdClickHandler.buildRequestDefault(getContext(), key, custom, "");
        AdApi.fetchAds(getContext(), req, createRequest(key));
    }

    /**
     * Hides the view when no preset bitmap exists. Otherwise it shows the preset bitmap.
     */
    protected void refreshImage() {
        if (options != null) {
            if (options.getBitmap() == null) {
                setVisibility(GONE);
            } else if (imageView != null) {
                imageView.setImageBitmap(options.getBitmap());
            }
        }
    }

    /**
     * Safe to call at any time: it returns until the first measure pass and while media or its
     * drawable is null. Bitmaps are wrapped in a rounded drawable stretched with FIT_XY and sized
     * from the bitmap. GIFs keep their own drawable and are sized from the width and height in the
     * result.
     */
    final void applyMedia() {
        if (measureCount <= 0 || media == null) {
            return;
        }
        if (media instanceof ImageLoader.BitmapResult) {
            ImageLoader.BitmapResult result = ((ImageLoader.BitmapResult) media);
            if (result.bitmap == null) {
                return;
            }
            RoundedDrawable ra = RoundedDrawable.fromBitmap(result.bitmap);
            ra.setCornerRadius(cornerRadius);
            ra.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(ra);
            fitSize(result.bitmap.getWidth(), result.bitmap.getHeight());
        } else if (media instanceof ImageLoader.GifResult) {
            ImageLoader.GifResult result = ((ImageLoader.GifResult) media);
            if (result.gifDrawable == null) {
                return;
            }
            GifDrawable drawable = ((ImageLoader.GifResult) media).gifDrawable;
            drawable.setCornerRadius(cornerRadius);
            imageView.setImageDrawable(drawable);
            fitSize(result.width, result.height);
        }
    }

    /**
     * 加载广告图片
     *
     * @param url imageUrl
     */
    final void loadImageUrl(String url) {
        this.imageUrl = url;
         // Starts the load with a ConfigCallback that is given this view.
         ImageLoader.load(getContext(), url, new ConfigCallback(this));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 根据图片的宽高和资源位的尺寸计算视图大小，gif图使用GifResult的宽高。
     *
     * @param w 图片的宽
     * @param h 图片的高
     */
    private synchronized void fitSize(int w, int h) {
        int nWidth = fixedWidth;
        int nHeight = fixedHeight;
        if (nWidth <= 0 && nHeight > 0) {
            nWidth = nHeight * w / h;
        }
        if (nHeight <= 0 && nWidth > 0) {
            nHeight = nWidth * h / w;
        }
        if (nWidth == 0 || nHeight == 0) {
            int width = measuredWidth;
            int height = measuredHeight;
            // The image is smaller than both AT_MOST limits. Zeroing width and height skips both
            // branches below, so the natural size is kept.
            if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST && w < measuredWidth && h < measuredHeight && w > 0 && h > 0) {
                width = 0;
                height = 0;
                nWidth = w;
                nHeight = h;
            }

            if (width > 0 && heightMode == MeasureSpec.AT_MOST) {
                nWidth = width;
                nHeight = width * h / w;
            } else if (width > 0 || height > 0) {
                nWidth = width;
                nHeight = height;
            }
        }
        // LayoutSizeRunnable receives the height before the width. The layout params below belong
        // to this view, so it must already have a parent that set them.
        imageView.post(new LayoutSizeRunnable(this,nHeight, nWidth));
        getLayoutParams().width = nWidth;
        getLayoutParams().height = nHeight;
        imageView.requestLayout();
        imageView.invalidate();
        requestLayout();
        invalidate();
        final String key = (String) getTag(R.id.template_tag);
        // Reports the final size under this view's template tag key, which can be null if no tag
        // was set.
        ImageLoadNotifier.getInstance().notifyImageLoaded(key, nWidth, nHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes and modes are captured only once. Media that arrived before then is rendered here.
        if (measureCount < 1) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            measureCount++;
            applyMedia();
        }
    }

    /**
     * Same impression record as the V1 view. The ad info fields and size are added only when the
     * first ad info entry exists and is non-null, and the cache flag goes into the extra JSON.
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
                    setSize(new Size(viewWidth, viewHeight));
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
        setOnClickListener(new ImageTypeClickListener(this, entity));
    }

    public String getKey() {
        return adKey;
    }

    public void setOptions(DSPImageConfig options) {
        this.options = options;
    }

    /**
     * Re-renders at once so the new size applies to media that is already loaded.
     */
    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
        applyMedia();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public void onClose() {
        // On close, the ad is fetched again, but only when a key is set and auto-loading is on.
        if (!TextUtils.isEmpty(adKey) && shouldAutoLoad()) {
            fetchAd(adKey);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (media == null || !(media instanceof ImageLoader.GifResult) || ((ImageLoader.GifResult) media).gifDrawable == null) {
            return;
        }
        ((ImageLoader.GifResult) media).gifDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (media == null || !(media instanceof ImageLoader.GifResult) || ((ImageLoader.GifResult) media).gifDrawable == null) {
            return;
        }
        ((ImageLoader.GifResult) media).gifDrawable.pause();
    }

    /**
     * Values of 0 or less are ignored, so the radius cannot be reset to 0 through this method.
     * Otherwise the dp value is converted to px, stored and applied again.
     */
    public void setCornerRadiusDp(int radiusDp) {
        if (getContext() != null && radiusDp > 0) {
            int radius = DensityUtils.dp2px(getContext(), radiusDp);
            cornerRadius = StyleApplier.toFloat(String.valueOf(radius));
            applyMedia();
        }
    }
}
