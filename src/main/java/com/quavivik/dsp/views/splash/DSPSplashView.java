/*
 * Shows a full-screen splash ad and reports its lifecycle through the SplashCallback held in a
 * SplashConfig. showSplash inflates the layout and starts a two-second fallback countdown. It then
 * loads the ad from the per-id SplashCache when SplashUtils.isShownToday is true, or from the
 * network otherwise. loadSplashImage preloads the first image, and when showing is allowed,
 * showSplashImage swaps in that image, restarts the countdown with the ad's own time and logs a
 * show event. Taps pass a click-tracking check before handleClick acts on them, and timer expiry,
 * skip and load failure all end in dismissSplash, which calls onClose.
 */
package com.quavivik.dsp.views.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.common.util.LogUtil;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Resolution;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.ApiCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DSPSplashView
        extends DSPBaseView
        implements android.view.View.OnClickListener {

    /**
     * Events sent to the host: onShown once an ad entity exists (before its image loads),
     * onSkipped on load failure or timer expiry, onClose from dismissSplash, and onClick with the
     * ad data when the shown ad is tapped.
     */
    public interface SplashCallback {

        void onClose();

        void onSkipped();

        void onShown();

        void onClick(DspAdEntity.DspAdData adData);

    }

    static {
        // Builds the static join point once, when the class loads, so every onClick can reuse it.
        initTrackingPoint();
    }

    private static JoinPoint.StaticPart clickStaticPart;
    private static final String TAG = DSPSplashView.class.getSimpleName();

    /**
     * Describes onClick(View) of this class as a method-execution join point for OnClickAspect.
     */
    private static void initTrackingPoint() {
        Factory factory = new Factory("DSPSplashView.java", DSPSplashView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavivik.dsp.views.splash.DSPSplashView",
                        "android.view.View",
                        "v", "", "void"), 391);
    }

    @Override
    public void onClick(View v) {
        // Every click, whether on the skip button or the root layout, is wrapped in a join point
        // and routed through trackOnClick instead of being handled here.
        JoinPoint p = Factory.makeJP(clickStaticPart, this, this, v);
        trackOnClick(this, v, p, OnClickAspect.aspectOf(), (ProceedingJoinPoint) p, v);
    }

    private static final Object trackOnClick(final DSPSplashView dspSplashView, final View view, final JoinPoint joinPoint, final OnClickAspect onClickAspect, final ProceedingJoinPoint annotation, View v) {
        // handleClick runs only when AutoTrackViewUtils.onViewClick returns false for this view; a
        // true result swallows the click. The one-element array simply hands v back unchanged.
        if (!AutoTrackViewUtils.onViewClick(v)) {
            handleClick(dspSplashView, (View) (new Object[]{v})[0], annotation);
        }
        return null;
    }

    /**
     * Replaced by setConfig, which substitutes a fresh default for null; it must be set before
     * showSplash, because initViews and SplashManager.save read it there.
     */
    private SplashConfig config = new SplashConfig();
    private String splashId;

    private RelativeLayout rootLayout;
    private RelativeLayout logoLayout;
    private ImageView splashImage;
    /**
     * Sent as "from" with the ad request and in the show event; setFromSource overrides it from
     * within the package.
     */
    private String fromSource = "launch";

    /**
     * Stays null until an image is actually shown; the click, skip and eviction paths check it, so
     * taps before then report nothing.
     */
    private DspAdEntity adResponse;

    boolean paused;

    /**
     * Milliseconds left on the current countdown, updated on each tick and zeroed in onFinish;
     * showSplashImage reads 0 or less as "splash already ended", and resume restarts from this
     * value.
     */
    long remainingTime = 0;

    Button skipButton;
    /**
     * Read from resources during field initialisation, so the Context is already needed here; the
     * remaining seconds are appended after a space.
     */
    String skipText = getResources().getString(R.string.btn_skip);

    private CountDownTimer countDownTimer;

    private Resolution screenSize;

    /**
     * -1 keeps the inflated layout's margin for the placeholder image; showSplashImage later
     * replaces these params anyway.
     */
    private int bottomMargin = -1;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public DSPSplashView(Context context) {
        this(context, null);
    }

    public DSPSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the size field of the show event.
        screenSize = DeviceInfo2.getScreenSize();
    }

    /**
     * Order matters: the id is stored and the views are inflated before the timer starts, and the
     * 2000 ms fallback timer runs before any load. If nothing is shown within that time, onFinish
     * fires onSkipped and then onClose.
     */
    public void showSplash(String id) {
        SplashCache.saveViewId(getContext(), id);

        splashId = id;
        initViews();
        SplashManager.INSTANCE.save(getContext(), config);

        // ShowTracker sends the impression request only the first time each id is seen in this
        // process.
        SplashUtils.getShowTracker().recordShown(id);

        //开启默认倒计时2秒
        startCountDown(2000, 1000);

        if (SplashUtils.isShownToday(getContext(), id)) {
            //当天已经显示过闪屏了,直接读缓存
            loadFromCache(id);
        } else {
            //当天没有显示过闪屏，直接走网络请求
            loadFromNetwork(id);
        }
    }

    void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * After a successful show the cached JSON has been cleared; if parsing yields no entity,
     * loadSplashImage ends the splash through notifyLoadFail.
     */
    private void loadFromCache(String id) {
        SplashCache splashCache = SplashCache.forId(id);
        String entity = splashCache.getCachedEntity();
        DspAdEntity dspAdEntity = JsonUtils.fromJson(entity, DspAdEntity.class);
        loadSplashImage(dspAdEntity, id, true);
    }

    private void initViews() {
        // Inflates with this view as the root, so the layout is attached here; the views found in
        // it are kept for the later steps.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_splash_view, this);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_layout);
        logoLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_logo_layout);
        splashImage = (ImageView) view.findViewById(R.id.iv_splash_image);
        skipButton = (Button) view.findViewById(R.id.btn_splash_skip);
        // Only the skip button gets a listener at this point; the root layout becomes clickable
        // once an ad image is shown.
        skipButton.setOnClickListener(this);

        ImageView logoView = (ImageView) view.findViewById(R.id.iv_splash_logo);
        int splashImageId = config.getImageResId();
        // Full-size params replace the inflated ones when a margin was set; for example,
        // useDefaultBottomMargin leaves 128dp below the image.
        if (bottomMargin != -1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.bottomMargin = bottomMargin;
            splashImage.setLayoutParams(params);
        }
        // The configured placeholder and scale type show while the ad loads; -1 leaves the
        // layout's own image.
        if (splashImageId != -1) {
            splashImage.setImageResource(splashImageId);
            splashImage.setScaleType(scaleType);
        }

        if (!config.isShowLogo()) {
            logoLayout.setVisibility(GONE);
        }

        // 0 keeps the layout's logo; a resource that fails to load is caught and only printed.
        if (config.getLogoResId() != 0) {
            try {
                logoView.setImageResource(config.getLogoResId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -1 keeps the layout's text colour.
        if (config.getSkipTextColor() != -1) {
            skipButton.setTextColor(config.getSkipTextColor());
        }

    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void useDefaultBottomMargin () {
        setBottomMargin((int) getResources().getDimension(R.dimen.dimen_128dp));
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * The response goes to loadSplashImage with fromCache false; a failure ends the splash at once
     * through notifyLoadFail.
     */
    private void loadFromNetwork(final String id) {
        SplashUtils.fetchSplash(getContext(), id, fromSource, new ApiCallback<DspAdEntity>() {

            @Override
            public void onSuccess(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                loadSplashImage(dspAdEntity, id, false);
            }

            @Override
            public void onFail(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                notifyLoadFail();
            }
        });
    }

    /**
     * Reports onSkipped first, then stops the timer so that onFinish cannot send a second
     * onSkipped, then closes through onClose.
     */
    final void notifyLoadFail() {
        DSPLog.info("notifyLoadFail...");
        config.getListener().onSkipped();

        cancelCountDown();
        dismissSplash();
    }

    /**
     * Called by the image loader once the ad image is ready. If the fallback countdown has already
     * finished (remainingTime 0), the splash has been dismissed and the late image is dropped.
     * Otherwise it stops that timer, clears the cached entity, stamps the finish time, lays out
     * and fades in the image, and starts a new countdown from the ad's own time.
     */
    final void showSplashImage(DspAdEntity dspAdEntity, final String id, boolean fromCache, final String imgSource, ImageLoader.LoadResult image) {
        if (image == null) {
            return;
        }
        if (remainingTime <= 0 || getContext() == null) {
            DSPLog.info("showSplashImage interrupt, remainingTime=" + remainingTime + ",context=" + getContext());
            return;
        }
        cancelCountDown();
        // Clearing also resets the stored cache time to 0.
        SplashCache.forId(id).clearEntity(getContext());
        SplashCache.forId(id).markShowFinished(getContext());

        if (config.isShowSkipButton()) {
            skipButton.setVisibility(VISIBLE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // cType 2 fills the screen cropped with no margin. cType 1 fits the whole image and leaves
        // 128dp at the bottom only while the logo bar is visible. Any other value keeps the
        // current scale type with a zero margin, because these fresh params drop any earlier
        // margin.
        if (dspAdEntity.getData().getAd().getCType() == 2) {
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.bottomMargin = 0;
        }
        else if (dspAdEntity.getData().getAd().getCType() == 1) {
            splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (logoLayout.getVisibility() == VISIBLE) {
                params.bottomMargin = (int) (getResources().getDimension(R.dimen.dimen_128dp));
            } else {
                params.bottomMargin = 0;
            }
        }
        splashImage.setLayoutParams(params);

        String backColor = dspAdEntity.getData().getAd().getColor();
        // A colour string that StyleApplier cannot parse is caught and printed, which leaves the
        // previous background.
        try {
            rootLayout.setBackgroundDrawable(new ColorDrawable(StyleApplier.parseColor(backColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, taps anywhere on the layout reach handleClick as ad clicks.
        rootLayout.setOnClickListener(this);

        // Both alpha animators on splashImage start immediately around the image swap, each
        // running for 800 ms.
        ObjectAnimator alphaOut = ObjectAnimator.ofInt(splashImage, "alpha", 255, 0);
        alphaOut.setDuration(800);
        alphaOut.start();

        // Bitmap and GIF results are set on the view; a null payload or any other result type
        // leaves the placeholder.
        if (image instanceof ImageLoader.BitmapResult) {
            if (((ImageLoader.BitmapResult) image).bitmap != null) {
                splashImage.setImageBitmap(((ImageLoader.BitmapResult) image).bitmap);
            }
        }
        else if (image instanceof ImageLoader.GifResult) {
            if (((ImageLoader.GifResult) image).gifDrawable != null) {
                splashImage.setImageDrawable(((ImageLoader.GifResult) image).gifDrawable);
            }
        }

        ObjectAnimator alphaIn = ObjectAnimator.ofInt(splashImage, "alpha", 0, 255);
        alphaIn.setDuration(800);
        alphaIn.start();


        // The ad time is in seconds. For example, 5 gives a 5000 ms countdown that ticks every
        // config.getDuration() ms (1000 by the builder's default) and a label of skipText followed
        // by 5.
        int realTime = dspAdEntity.getData().getAd().getTime();

        startCountDown(realTime * 1000, config.getDuration());
        skipButton.setText(skipText + " " + realTime);
        buildJournalEvent(dspAdEntity.getData());

        // Set only after the image is displayed, so clicks and skips before this point are not
        // reported.
        adResponse = dspAdEntity;

        reportShow(dspAdEntity.getData(), fromCache, imgSource);
    }

    /**
     * onShown fires as soon as an entity exists, before its image is ready. If the image is
     * already cached, or the config waits for loads, a callback is prepared that loads the image
     * and calls showSplashImage. Otherwise the splash closes at once, and the preload only fetches
     * the image and stores the entity for a later launch.
     */
    private void loadSplashImage(final DspAdEntity dspAdEntity, final String id, final boolean fromCache) {
        DSPLog.info("loadSplashImage, id=" + id + " cache=" + fromCache);
        if (dspAdEntity != null) {
            config.getListener().onShown();

            final boolean splashCached = SplashUtils.isImageCached(getContext(), dspAdEntity);
            final Context context = getContext();

            DSPLog.info("loadSplashImage, isSplashCacheExisted=" + splashCached + " wait=" + config.isWaitForLoad());
            final SplashUtils.PreloadCallback<String> cb;
            if (splashCached || config == null || config.isWaitForLoad()) {
                cb = new SplashUtils.PreloadCallback<String>(dspAdEntity.getData().getAd().getReqID()) {

                    @Override
                    public void onResult(boolean result, long elapsedTime, int errorCode, String value) {
                        // preloadImages delivers true only for a fresh download, and false for an
                        // image already in the cache or for a failed load.
                        final String imgSourceReport = (result ? "cdn" : "cache");
                        ImageLoader.load(context, SplashUtils.getImageUrl(dspAdEntity), new ImageLoader.LoadCallback() {
                            @Override
                            public void onResult(ImageLoader.LoadResult image) {
                                showSplashImage(dspAdEntity, id, fromCache, imgSourceReport, image);
                            }
                        });
                    }
                };
            } else {
                cancelCountDown();
                dismissSplash();
                cb = null;
            }

            List<String> urlList = new ArrayList<String>();
            // Only the first image of the ad is preloaded; getImageUrl returns the same URL for
            // display.
            urlList.add(dspAdEntity.getData().getAd().getImgList().get(0).getUrl());

            SplashUtils.preloadImages(urlList, context, new SplashUtils.PreloadCallback<DspAdEntity>(dspAdEntity) {

                @Override
                public void onResult(boolean result, long elapsedTime, int errorCode, DspAdEntity value) {
                    // 缓存广告数据，未等待加载时供下次启动读取
                    SplashCache.forId(id).saveEntity(context, JsonUtils.toJson(value));
                    // The entity is saved before the display callback runs, so the clear in
                    // showSplashImage always comes after this save.
                    if (cb != null) {
                        cb.deliver(result, elapsedTime, errorCode);
                    }
                }
            });

        } else {
            notifyLoadFail();
        }
    }

    /**
     * Only notifies onClose; removing the view or finishing the screen is left to the listener.
     */
    public void dismissSplash() {
        DSPLog.info("dismissSplash...");
        if (config.getListener() != null) {
            config.getListener().onClose();
        }
    }

    /**
     * A skip stops the timer, closes the splash and logs a skip event. A tap on the layout opens
     * the ad through AdClickHandler unless finishOnBack is set, then tells the listener and logs a
     * click. A click value of 2 suppresses the success log and the click event, but not the
     * listener call.
     */
    private static final void handleClick(DSPSplashView dspSplashView, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.btn_splash_skip) {
            dspSplashView.cancelCountDown();
            dspSplashView.dismissSplash();
            dspSplashView.reportSkip();
        } else if (view.getId() == R.id.rl_splash_layout) {
            if (!dspSplashView.config.finishOnBack && dspSplashView.adResponse != null) {
                boolean success = AdClickHandler.handleAdClick(dspSplashView.getContext(), dspSplashView.adResponse, dspSplashView.config, dspSplashView);
                if (dspSplashView.adResponse.getData().getAd().getClick() != 2) {
                    if (success) {
                        LogUtil.info(TAG, "splash clicked");
                    }
                }
            }
            if (dspSplashView.config.getListener() != null && dspSplashView.adResponse != null) {
                dspSplashView.config.getListener().onClick(dspSplashView.adResponse.getData());
            }
            dspSplashView.reportClick();
        }
    }

    /**
     * Keys the record by sid, request id, default flag and type. It adds the creative fields from
     * the first ad info and the resource id of the first image when those lists have entries.
     */
    private DspRecord.Builder buildJournalEvent(DspAdEntity.DspAdData ad) {
        DspRecord.Builder builder = new DspRecord.Builder(getContext(), ad.getAd().getSid(), ad.getAd().getReqID(), ad.getAd().isIsDefault(), ad.getAd().getAType());
        if (ad.getAd().getAdInfoList().size() > 0 && ad.getAd().getAdInfoList().get(0) != null) {
            builder.setEid(ad.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(ad.getAd().getAdInfoList().get(0).getCost())
                    .setStid(ad.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCid(ad.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(ad.getAd().getAdInfoList().get(0).getStrategyType());
        }

        if (ad.getAd().getImgList() != null && ad.getAd().getImgList().size() > 0 && ad.getAd().getImgList().get(0) != null) {
            builder.setResourceId(ad.getAd().getImgList().get(0).getResourceID());
        }

        return builder;
    }

    /**
     * Adds the screen size and extra JSON; for example, a cached ad shown at launch gives
     * cache=true, from=launch, img_source=cache.
     */
    private void reportShow(DspAdEntity.DspAdData ad, boolean fromCache, String imgSource) {
        DspRecord.Builder builder = buildJournalEvent(ad);
        builder.setSize(new Size(screenSize.getWidth(), screenSize.getHeight()));

        JournalParams params = new JournalParams();
        params.put("cache", fromCache);
        params.put("from", fromSource);
        params.put("img_source", imgSource);
        builder.setExtJsonData(params);

        DSPJournalManager.getInstance().showEvent(getContext(), builder.build());
    }

    /**
     * Nothing is logged before an ad is shown, or when the ad's click value is 2.
     */
    private void reportClick() {
        DspAdEntity dspAdEntity = this.adResponse;

        if (dspAdEntity == null) {
            return;
        }

        if (dspAdEntity.getData() == null) {
            return;
        }

        if (dspAdEntity.getData().getAd().getClick() == 2) {
            return;
        }

        DspRecord.Builder builder = buildJournalEvent(dspAdEntity.getData());
        DSPJournalManager.getInstance().clickEvent(getContext(), builder.build());
    }

    private void reportSkip() {
        DspAdEntity dspAdEntity = this.adResponse;

        if (dspAdEntity == null) {
            return;
        }

        if (dspAdEntity.getData() == null) {
            return;
        }

        DspRecord.Builder builder = buildJournalEvent(dspAdEntity.getData());
        DSPJournalManager.getInstance().skipEvent(getContext(), builder.build());
    }

    public RelativeLayout getLogoLayout() {
        return logoLayout;
    }

    public void setLogoLayout(RelativeLayout logoLayout) {
        this.logoLayout = logoLayout;
    }

    /**
     * Null falls back to a default config, which has no listener.
     */
    public void setConfig(SplashConfig config) {
        this.config = config == null ? new SplashConfig() : config;
    }

    /**
     * Overwrites countDownTimer; an earlier timer keeps running unless cancelCountDown was called
     * first, as showSplashImage and pause do.
     */
    private void startCountDown(long countDown, long interval) {
        remainingTime = countDown;

        countDownTimer = new CountDownTimer(countDown, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;

                if (skipButton != null) {
                    // Integer division floors the value: 2999 ms shows 2, and 999 ms shows 0.
                    int nRemainingSeconds = (int) (millisUntilFinished / 1000);
                    if (nRemainingSeconds < 0) {
                        nRemainingSeconds = 0;
                    }
                    skipButton.setText(skipText + " " + nRemainingSeconds);
                }
            }

            @Override
            public void onFinish() {
                // Zeroing here lets showSplashImage drop an image that arrives after the timeout.
                remainingTime = 0;
                if (config.getListener() != null) {
                    config.getListener().onSkipped();
                }
                dismissSplash();
            }
        };

        countDownTimer.start();
    }

    /**
     * Restarts from the last ticked remaining time; for example, pausing at 3200 ms gives a 3200
     * ms timer. The interval comes from config.getDuration(), not the 1000 ms used by the first
     * timer.
     */
    public void resume() {
        paused = false;
        startCountDown(remainingTime, config.getDuration());
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void pause() {
        paused = true;
        cancelCountDown();
    }

    /**
     * Evicts the first image URL from the RestVolley cache; any exception, such as one from an
     * empty image list, is printed and ignored.
     */
    public void evictImageCache() {
        try {
            if (adResponse != null) {
                String url = adResponse.getData().getAd().getImgList().get(0).getUrl();
                RestVolleyImageLoader.instance(getContext()).evictCache(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Process-wide count of attached splash views, raised on attach and lowered on detach.
     */
    private static int attachedViewCount = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        DSPLog.info("DSPSplashView: onAttachedToWindow");
        attachedViewCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DSPLog.info("DSPSplashView: onDetachedFromWindow");
        attachedViewCount--;
    }

    public static int getAttachedViewCount() {
        return attachedViewCount;
    }
}
