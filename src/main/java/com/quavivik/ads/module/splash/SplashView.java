/*
 * Shows a splash ad in a RelativeLayout. The constructor reads the default colours and a fallback
 * image from styled attributes, and initView inflates splash_view and applies them. init(String)
 * looks up the locally cached ad data, loads the first usable item's image through Picasso and
 * starts a countdown. The SplashOptions listener is told to dismiss either from the skip button or
 * when the countdown finishes while not paused. pauseTimer and restartTimer let the host stop the
 * countdown and resume it from the last tick. setSplashOptions must come before init, because init
 * fixes the countdown length when it starts the timer.
 */
package com.quavivik.ads.module.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.BaseAPICallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * 用于闪屏广告展示
 *
 */

public class SplashView extends RelativeLayout implements View.OnClickListener {

    /**
     * Public flag set on the first tap on the ad area; this class never clears it, so later taps
     * do nothing unless it is reset from outside.
     */
    public boolean isClickAdImage = false;
    /**
     * Value of getSplashType() that stretches the bitmap with FIT_XY; any other value centres it
     * with CENTER_INSIDE.
     */
    private static final int TYPE_FITXY = 0;

    private HJAdsItem mHJAdsItem;
    private HJAdsEntity mHJAdsEntity;
    /**
     * -1 means no splashDefault drawable was given; then the image view keeps its layout image and
     * Picasso gets no placeholder or error image.
     */
    private int mDefaultSplashViewResId = -1;
    private int mDefaultSplashColor = 0;

    private ImageView mIvLogo;
    private ImageView mIvSplash;
    private RelativeLayout mSplashLayout;
    private RelativeLayout mLogoLayout;
    private TextView mTvTimer;
    private Button mBtnSkip;
    private Target mTarget;
    private String mAdsID;

    /**
     * Starts as a default instance so the timer and click code never see null; setSplashOptions
     * keeps that true by replacing null with a fresh instance.
     */
    private SplashOptions mSplashOptions = new SplashOptions();

    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left at the last onTick; restartTimer counts down from this value.
     */
    private long remainingTime = 0;
    /**
     * Set by pauseTimer so that a finish arriving while paused does not dismiss; restartTimer
     * clears it.
     */
    private boolean isTimerPaused;

    private int mDefaultTvTimerTextColor;
    private int mDefaultTvTimerBgColor;
    private int mDefaultBtnSkipBgColor;
    private int mDefaultBtnSkipTextColor;

    /**
     * Callback kept in SplashOptions: onClick gets the ad item that was tapped, and onDismiss
     * fires on skip or when the countdown ends unpaused.
     */
    public interface SplashViewListener {
        void onClick(HJAdsItem jumpUrl);

        void onDismiss();
    }

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (null != attrs) {
            // Only read when the view is inflated from XML; the one-argument constructor passes
            // null and skips this block.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SplashAttrs);
            mDefaultSplashViewResId = ta.getResourceId(R.styleable.SplashAttrs_splashDefault, -1);
            mDefaultSplashColor = ta.getColor(R.styleable.SplashAttrs_splashDefaultBgColor, 0);
            // The timer text colour follows the skip button text colour and the timer background
            // follows splashDefaultBgColor; -1 means the attribute was not set.
            mDefaultTvTimerTextColor = ta.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor, -1);
            mDefaultTvTimerBgColor = ta.getColor(R.styleable.SplashAttrs_splashDefaultBgColor, -1);
            mDefaultBtnSkipBgColor = ta.getColor(R.styleable.SplashAttrs_splashDefaultBtnSolidColor, -1);
            mDefaultBtnSkipTextColor = ta.getColor(R.styleable.SplashAttrs_splashDefaultBtnTextColor, -1);
            ta.recycle();
        }
        initView();
    }

    /**
     * @param activity 上下文对象
     * @param adsID    广告位ID
     * @deprecated 请使用 init(String)
     */
    @Deprecated
    public void init(Activity activity, String adsID) {
        init(adsID);
    }

    /**
     * Stores the ad slot id used for both the local lookup and the refresh request, then builds
     * the ad view and starts the countdown.
     */
    public void init(String adsID) {
        mAdsID = adsID;
        initAdsView();
    }

    /**
     * The skip button starts INVISIBLE here and is set GONE in initAdsView; it only becomes
     * visible once an ad bitmap has loaded.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.splash_view, null);
        addView(contentView);
        mSplashLayout = (RelativeLayout) contentView.findViewById(R.id.splash_layout);
        mLogoLayout = (RelativeLayout) contentView.findViewById(R.id.splash_logo_layout);
        mIvSplash = (ImageView) contentView.findViewById(R.id.splash_imageview);
        mIvLogo = (ImageView) contentView.findViewById(R.id.splash_logo);
        mTvTimer = (TextView) contentView.findViewById(R.id.splash_timerview);
        mBtnSkip = (Button) contentView.findViewById(R.id.splash_jump);
        mBtnSkip.setOnClickListener(this);
        mBtnSkip.setVisibility(INVISIBLE);
        if (mDefaultBtnSkipTextColor != -1) {
            mBtnSkip.setTextColor(mDefaultBtnSkipTextColor);
        }
        if (mDefaultBtnSkipBgColor != -1) {
            mBtnSkip.setBackgroundColor(mDefaultBtnSkipBgColor);
        }
        if (mDefaultTvTimerTextColor != -1) {
            mTvTimer.setTextColor(mDefaultTvTimerTextColor);
        }
        if (mDefaultTvTimerBgColor != -1) {
            mTvTimer.setBackgroundColor(mDefaultTvTimerBgColor);
        }
        // A default image is centred without being scaled up; a loaded ad bitmap later replaces it
        // and may switch the view to FIT_XY.
        if (mDefaultSplashViewResId != -1) {
            mIvSplash.setImageResource(mDefaultSplashViewResId);
            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // When the attribute is unset the colour is 0, which is fully transparent.
        mIvSplash.setBackgroundColor(mDefaultSplashColor);
    }


    private void initAdsView() {
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(mAdsID);
        mBtnSkip.setVisibility(View.GONE);
        if (null != mHJAdsEntity) {
            List<HJAdsItem> mHJAdsItems = mHJAdsEntity.getHJAdsItems();
            // Only the first item is used, and only when the manager judges it effective;
            // otherwise no image is requested but the countdown still runs with the SplashOptions
            // default length.
            if (null != mHJAdsItems && mHJAdsItems.size() > 0 && HJAdsManager.getInstance().isAdsEffective(mHJAdsItems.get(0))) {
                mHJAdsItem = mHJAdsItems.get(0);
                // splashTime is in seconds: 3 gives a 3000 ms countdown, while 0 keeps the
                // SplashOptions value.
                if (0 != mHJAdsItem.getSplashTime()) {
                    mSplashOptions.timerCount = mHJAdsItem.getSplashTime() * 1000;
                }
                // Held in a field because Picasso keeps only a weak reference to a Target; without
                // a strong reference it could be collected before the bitmap arrives.
                mTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // FIT_XY fills the whole view; otherwise the image is centred and, when
                        // the logo bar is visible, raised by the logo bar height so it does not
                        // sit under the bar.
                        if (mHJAdsItem.getSplashType() == TYPE_FITXY) {
                            mIvSplash.setScaleType(ImageView.ScaleType.FIT_XY);
                            params.bottomMargin = 0;
                        } else {
                            mIvSplash.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            if (mLogoLayout.getVisibility() == VISIBLE) {
                                params.bottomMargin = (int) getResources().getDimension(R.dimen.bottom_logo_layout_heigth);
                            } else {
                                params.bottomMargin = 0;
                            }
                        }
                        mIvSplash.setLayoutParams(params);
                        // The fill colour paints the area around a centred image; Color.parseColor
                        // throws IllegalArgumentException for a string it cannot parse.
                        if (!TextUtils.isEmpty(mHJAdsItem.getFillColor())) {
                            mSplashLayout.setBackgroundColor(Color.parseColor(mHJAdsItem.getFillColor()));
                        }
                        // Ad clicks are wired up only once the bitmap is on screen, so a failed or
                        // pending load leaves the area unclickable and the skip button hidden.
                        mSplashLayout.setOnClickListener(SplashView.this);
                        mIvSplash.setImageBitmap(bitmap);
                        mBtnSkip.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        mBtnSkip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // With a default resource, Picasso also gets it as the placeholder and error
                // image, but both callbacks ignore the drawable they receive, so the view keeps
                // what initView set.
                if (mDefaultSplashViewResId == -1) {
                    Picasso.with(getContext()).load(mHJAdsItem.getImageUrl()).into(mTarget);
                } else {
                    Picasso.with(getContext()).load(mHJAdsItem.getImageUrl()).placeholder(mDefaultSplashViewResId).error(mDefaultSplashViewResId).into(mTarget);
                }
                // The show event is logged when the load is requested, before it is known whether
                // the image arrives.
                SplashBI.biOnSplashShow(getContext(), mHJAdsEntity, mHJAdsItem);
            }
        }

        //无论是否直接进入闪屏，都需要更新配置数据
        HJAdsApi.getAdsData(mAdsID, new BaseAPICallback<BaseAdsEntity>() {
            @Override
            public void onRequestSuccess(BaseAdsEntity responseObj, int callbackCode) {

            }

            @Override
            public void onRequestFail(BaseAdsEntity responseObj, int callbackCode) {

            }
        });
        // Starts even when no cached ad was usable, so the view dismisses itself after timerCount
        // unless the user skips or the host pauses it.
        startTimer(mSplashOptions.timerCount, mSplashOptions.timerIntervalCount);
    }


    @Override
    public void onClick(View v) {
        // Skip tells the listener to dismiss, logs BI only when an ad was chosen, then cancels the
        // timer so onFinish cannot send a second onDismiss.
        if (v.getId() == R.id.splash_jump) {
            if (null != mSplashOptions.mSplashViewListener) {
                mSplashOptions.mSplashViewListener.onDismiss();
            }
            if (null != mHJAdsEntity && null != mHJAdsItem) {
                SplashBI.biOnSplashJumpClick(getContext(), mHJAdsEntity, mHJAdsItem);
            }
            cancelTimer();
        } else if (v.getId() == R.id.splash_layout) {
            // This guard makes repeated taps record one click and run the action once.
            if (!isClickAdImage) {
                isClickAdImage = true;
                if (null != mHJAdsEntity && null != mHJAdsItem) {
                    SplashBI.biOnSplashClick(getContext(), mHJAdsEntity, mHJAdsItem);
                }
                // When the host sets dealWithClickingEvent it handles the click itself through
                // onClick; otherwise HJAdsManager runs the item's action before the listener is
                // told.
                if (!mSplashOptions.dealWithClickingEvent) {
                    HJAdsManager.getInstance().doAction(getContext(), mHJAdsItem, null);
                }
                if (null != mSplashOptions.mSplashViewListener) {
                    mSplashOptions.mSplashViewListener.onClick(mHJAdsItem);
                }
            }
        }
    }

    /**
     * 设置闪屏参数
     *
     * @param splashOptions
     */
    public void setSplashOptions(SplashOptions splashOptions) {
        // The listener is read each time it is called, so replacing the options after init changes
        // who is notified, but not the length of a countdown already running.
        this.mSplashOptions = splashOptions;
        if (null == mSplashOptions) {
            mSplashOptions = new SplashOptions();
        }
    }

    public Button getBtnSkip() {
        return mBtnSkip;
    }

    public ImageView getIvLogo() {
        return mIvLogo;
    }

    public RelativeLayout getLogoLayout() {
        return mLogoLayout;
    }

    public RelativeLayout getSplashLayout() {
        return mSplashLayout;
    }

    public ImageView getIvSplash() {
        return mIvSplash;
    }

    private void startTimer(long timerCount, long timerIntervalCount) {
        // Each call builds and starts a new CountDownTimer and overwrites the field, so
        // cancelTimer reaches only the most recent one.
        mCountDownTimer = new CountDownTimer(timerCount, timerIntervalCount) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d("onTick", millisUntilFinished + "");
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // A paused view never dismisses from here; it resumes through restartTimer, which
                // clears the flag and starts a fresh timer.
                if (!isTimerPaused) {
                    if (null != mSplashOptions.mSplashViewListener) {
                        mSplashOptions.mSplashViewListener.onDismiss();
                    }
                }
            }
        }.start();
    }

    /**
     * Example: if the last tick recorded 1800 ms, the countdown resumes with 1800 ms. Ticks come
     * every timerIntervalCount, so the resumed time can be up to one interval more than was
     * actually left.
     */
    public void restartTimer() {
        isTimerPaused = false;
        startTimer(remainingTime, mSplashOptions.timerIntervalCount);
    }

    /**
     * Does nothing if no timer has been started yet; unlike pauseTimer, it leaves isTimerPaused
     * unchanged.
     */
    public void cancelTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    public void pauseTimer() {
        isTimerPaused = true;
        cancelTimer();
    }

    public boolean isTimerPaused() {
        return isTimerPaused;
    }
}
