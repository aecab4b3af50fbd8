/*
 * Custom view that shows a small bulb ad for one slot. loadImage must run first: it inflates the
 * layout, applies the settings and sizes, then requests the ad. The request's callback loads the
 * image, records the impression and binds the click. The view's measured size goes into both the
 * request and the impression, and the last impression record is kept for the click listener to log
 * against. Closing the ad triggers a new request for the same slot. Settings should be set before
 * loadImage, because the bitmaps and animation flag are read there.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.OnCloseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 小灯泡
 */
public class DSPSmallBulbView extends DSPBaseView implements OnCloseListener {
    public static final int DEFAULT_LABEL_SIZE = 8;
    /**
     * Package-visible so the image callback can swap and fade its content.
     */
    ImageView giftImage;
    private ImageView redPoint;
    private int viewWidth;
    private int viewHeight;
    private String slotId;
    private int reservedCount;
    private int reservedIndex;
    /**
     * Starts as a default instance, so the view works without setSettings.
     */
    BulbSettings settings = new BulbSettings();

    /**
     * 灯泡的高度、宽度
     */
    private int bulbHeight;
    private int bulbWidth;
    /**
     * 红点配置 从上、右、左、下依次设定四个边距
     */
    private int redPointMarginTop;
    private int redPointMarginRight;
    private int redPointMarginLeft;
    private int redPointMarginBottom;
    /**
     * Last impression built by trackAdImpression; null until the first impression.
     */
    DspRecord impressionEvent;

    /**
     * 灯泡相关配置属性
     */

    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SmallBulbAttrs);
            // Missing attributes give 0, which keeps the layout's size. match_parent or
            // wrap_content come back negative, so the size check in initViews skips them too.
            bulbHeight = ta.getLayoutDimension(R.styleable.SmallBulbAttrs_small_bulb_height, 0);
            bulbWidth = ta.getLayoutDimension(R.styleable.SmallBulbAttrs_small_bulb_width, 0);
            // Without the attributes, the red point sits 20 px from the top and right and 0 px
            // from the left and bottom.
            redPointMarginTop = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_top, 20);
            redPointMarginRight = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_right, 20);
            redPointMarginLeft = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_left, 0);
            redPointMarginBottom = ta.getDimensionPixelSize(R.styleable.SmallBulbAttrs_small_bulb_red_point_margin_bottom, 0);
            ta.recycle();
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(String slotId) {
        this.slotId = slotId;
        // Creates giftImage and redPoint, so no method that touches them may run before this.
        initViews();
        if (settings.getRedPointBitmap() != null) {
            redPoint.setImageBitmap(settings.getRedPointBitmap());
        }
        if (settings.isAnimated()) {
            // Bounces the whole view up 40 px and back over 900 ms, starting 500 ms after this
            // call.
            ObjectAnimator anim = ObjectAnimator.ofFloat(DSPSmallBulbView.this, "translationY", 0, -40, 0);
            anim.setInterpolator(new BounceInterpolator());
            anim.setDuration(900);
            anim.setStartDelay(500);
            anim.start();
        }
        Bitmap defaultImageBitmap = settings.getGiftBitmap();
        if (defaultImageBitmap != null) {
            giftImage.setImageBitmap(defaultImageBitmap);
            Log.d("", "");
        }
        requestAd(slotId);
    }


    /**
     * 请求广告位
     */
    private void requestAd(String slotId) {
        // The size is joined from viewWidth and viewHeight as text; both are 0 if the view has not
        // been laid out yet.
        String customParam = DSPSdk.getCustomParam(slotId);
        DspAdLinks links = AdClickHandler.buildRequestDefault(getContext(),
                slotId, customParam, viewWidth + "" + viewHeight);

        // A new callback per request captures the slot, so a reply always updates the slot it was
        // requested for.
        AdApi.fetchAds(getContext(), links, new AdRequestCallback(this, slotId));
    }

    /**
     * 根据图片地址加载图片
     */
    final void fetchImage(String imageUrl) {
        ImageLoader.load(getContext(), imageUrl, new BulbImageCallback(this));
    }

    /**
     * 记录广告展示
     *
     * @param isCache 广告数据是否来自本地缓存
     */
    void trackAdImpression(DspAdEntity adData, boolean isCache) {
        // Expects data, ad and adInfoList to be present. The image list is indexed only inside the
        // ad info branch, and the success path calls this only after checking that list is
        // non-empty.
        List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgList = adData.getData().getAd().getImgList();
        String sid = String.valueOf(adData.getData().getAd().getSid());
        // The request id saved under "request" plus the sid links the impression to its request,
        // falling back to an empty string when none was saved.
        DspRecord.Builder builder = new DspRecord.Builder(getContext(),
                adData.getData().getAd().getSid(), PrefsStore.getString("request" + sid, ""),
                adData.getData().getAd().isIsDefault(), adData.getData().getAd().getAType());
        // Activity, strategy and creative ids, cost, resource and size are added only when the
        // first ad info entry exists.
        if (adData.getData().getAd().getAdInfoList().size() > 0 && adData.getData().getAd().getAdInfoList().get(0) != null) {
            builder.setEid(adData.getData().getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(adData.getData().getAd().getAdInfoList().get(0).getCost())
                    .setStid(adData.getData().getAd().getAdInfoList().get(0).getStrategyId())
                    .setCid(adData.getData().getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(adData.getData().getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(imgList.get(0).getResourceID()).setSize(new Size(viewWidth, viewHeight));
        }
        JournalParams params = new JournalParams();
        // Records whether the data came from the cached template (true) or the network (false).
        params.put("cache", isCache);
        builder.setExtJsonData(params);
        impressionEvent = builder.build();
        DSPJournalManager.getInstance().showEvent(getContext(), impressionEvent);
    }

    /**
     * 绑定封面点击事件
     */
    final void bindClick(DspAdEntity adData, String imageUrl, String slotId) {
        // Replaces any earlier click listener, so only the latest ad's data is used on click.
        setOnClickListener(new BulbClickListener(this, adData, imageUrl, slotId));
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Inflates with this view as parent each time it runs.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bulbs, this);
        giftImage = (ImageView) findViewById(R.id.activity_gift);
        redPoint = (ImageView) findViewById(R.id.red_point);
        //设置灯泡的尺寸
        if (bulbWidth > 0 && bulbHeight > 0) {
            giftImage.getLayoutParams().width = bulbWidth;
            giftImage.getLayoutParams().height = bulbHeight;
        }
        //设置红点的位置
        ((RelativeLayout.LayoutParams) redPoint.getLayoutParams()).setMargins(redPointMarginLeft, redPointMarginTop,
                redPointMarginRight, redPointMarginBottom);
        // Needed because changing the margins on the existing params does not trigger a new layout
        // by itself.
        redPoint.requestLayout();

        // Starts hidden; it is shown only once an ad image counts as changed.
        setRedPointVisible(false);
    }

    /**
     * 是否显示红点
     *
     * @param isVisible 传入红点是否要显示，传入false一定不显示，传入true还需要进一步判断是否打开了红点显示的开关
     */
    public void setRedPointVisible(boolean isVisible) {
        // Shown only when both the caller's flag and the settings switch are true.
        redPoint.setVisibility(settings.isRedPointEnabled() && isVisible ? VISIBLE : GONE);
    }

    /**
     * 判断新图片url是否不为空且与已保存的图片url不同
     */
    boolean isImageChanged(String newImageUrl, String slotId) {
        // For a slot with nothing saved yet, any non-empty URL counts as changed; a URL equal to
        // the one saved on the last click does not.
        return !TextUtils.isEmpty(newImageUrl) &&
                !TextUtils.equals(PrefsStore.getString("bulb_image_url" + slotId, ""), newImageUrl);
    }

    /**
     * 设置配置选项
     */
    public void setSettings(BulbSettings settings) {
        this.settings = settings;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for the next ad request and impression record; a resize alone does not request
        // again.
        viewWidth = w;
        viewHeight = h;
    }


    @Override
    public void onClose() {
        // Empty until loadImage sets it, so closing before that requests nothing.
        if (!TextUtils.isEmpty(slotId)) {
            requestAd(slotId);
        }
    }


    /**
     * 灯泡点击监听器
     */
    public interface OnBulbClickListener {
        void onClick();
    }

    /**
     * 展示角标
     */
    @Override
    public void showAngle(DspAdEntity adData) {
        ArrayList<DspAdEntity.DspAdData.DspAd.DspAdInfo> adInfoList = adData.getData().getAd().getAdInfoList();
        // Adds the ad label only when the first ad info entry exists and has its angle flag set.
        if (adInfoList.size() > 0 &&
                adInfoList.get(0).isHasAngle()) {
            AdClickHandler.addAdLabelWithSize(getContext(), 8, 3,
                    R.drawable.dsp_ad_transparent_background,
                    getResources().getColor(R.color.ad_common_color),
                    DSPSmallBulbView.this, 3);
        }
    }
}
