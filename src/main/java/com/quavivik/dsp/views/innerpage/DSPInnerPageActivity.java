/*
 * A full-screen ad page that shows an image ad and logs its show and close events. The start
 * method requests an ad with an AdPageRequestCallback. The loadAndStart method preloads the image
 * with an InnerPageLaunchListener. The launch method puts the id, URL, entity and a registry key
 * for the config into an Intent. onCreate reads these back, closes the page when a required extra
 * is missing, builds the close button from the config's position and shows the ad; onClose
 * requests a new ad, and onDestroy drops the config from the registry.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.dsp.views.listener.OnCloseListener;
import com.quavivik.imagerequest.util.DensityUtils;

import java.util.List;

public class DSPInnerPageActivity extends Activity implements OnCloseListener {
    /**
     * These intent extra keys are written by launch and read back in onCreate.
     */
    public static final String EXTRA_DSP_ID = "intent_extra_dsp_id";
    public static final String EXTRA_DSP_URL = "intent_extra_dsp_url";
    public static final String EXTRA_DSP_ENTITY = "intent_extra_dsp_entity";
    public static final String EXTRA_DSP_OPTION_KEY = "intent_extra_dsp_option_key";

    public static final int DEFAULT_DURATION = 800;

    private String dspUrl;
    String dspId;

    /**
     * This is the key into InnerPageRegistry for this page's config, and it is removed again in
     * onDestroy.
     */
    private String optionKey;
    DspAdEntity adEntity;

    View rootView;
    ViewGroup adContainer;
    ImageView bigBgView;
    private ImageView cancelView;
    private RelativeLayout innerView;

    Context context = this;

    /**
     * Holds the latest show or close record built by reportAdShow or reportAdClose; each call
     * overwrites it.
     */
    DspRecord journalEvent;
    /**
     * Looked up from the registry by optionKey. A missing entry is replaced by a default
     * InnerPageConfig, so later code reads it without null checks.
     */
    InnerPageConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dsp_layout_innerpage);
        if (null != this.getIntent()) {
            dspId = this.getIntent().getStringExtra(EXTRA_DSP_ID);
            dspUrl = this.getIntent().getStringExtra(EXTRA_DSP_URL);
            adEntity = (DspAdEntity) this.getIntent().getSerializableExtra(EXTRA_DSP_ENTITY);
            optionKey = getIntent().getStringExtra(EXTRA_DSP_OPTION_KEY);
            config = InnerPageRegistry.getInstance().getPage(optionKey);
        }

        // Without an id, URL and entity there is nothing to show, so the page closes at once.
        // Returning after finish keeps initViews and showAd from running.
        if (TextUtils.isEmpty(dspId) || TextUtils.isEmpty(dspUrl) || adEntity == null) {
            finish();
            return;
        }

        if (config == null) {
            config = new InnerPageConfig();
        }

        // Views must exist before showAd, which binds the click listener on bigBgView.
        initViews();
        showAd(adEntity, false);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        bigBgView = (ImageView) findViewById(R.id.ad_big_bg);
        innerView = (RelativeLayout) findViewById(R.id.inner_view);
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        cancelView = (ImageView) findViewById(R.id.ad_cancel);
        rootView.setVisibility(View.GONE);
        setupCancelButton();
    }

    private void setupCancelButton() {
        // BOTTOM centres the button 20 dp below the ad image with an even 6 dp padding. Any other
        // position pins the button to the image's top-right corner with 18 dp padding on its left
        // and bottom sides, 2 dp on the others, and a different drawable.
        InnerPageConfig.Position position = config.getPosition();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelView.getLayoutParams();
        switch (position) {
            case BOTTOM:
                cancelView.setPadding(
                        DensityUtils.dipToPx(this, 6.0F),
                        DensityUtils.dipToPx(this, 6.0F),
                        DensityUtils.dipToPx(this, 6.0F),
                        DensityUtils.dipToPx(this, 6.0F)
                );
                params.setMargins(0, DensityUtils.dipToPx(this, 20.0F), 0, 0);
                params.addRule(RelativeLayout.BELOW, R.id.ad_big_bg);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                cancelView.setImageResource(R.drawable.dsp_inner_page_close2);
                break;
            default:
                cancelView.setPadding(
                        DensityUtils.dipToPx(this, 18.0F),
                        DensityUtils.dipToPx(this, 2.0F),
                        DensityUtils.dipToPx(this, 2.0F),
                        DensityUtils.dipToPx(this, 18.0F)
                );
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_big_bg);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_big_bg);
                cancelView.setImageResource(R.drawable.dsp_inner_page_close);
                break;
        }
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Re-requests with the same dspId and the current screen size; the result comes back through
     * AdRequestCallback into showAd.
     */
    private void requestAd() {
        AdApi.fetchAds(this,
                AdClickHandler.buildRequestDefault(this, dspId, DSPSdk.getCustomParam(dspId), DeviceInfo2
                        .getScreenSize().toString()),
                new AdRequestCallback(this));
    }

    /**
     * Shows the ad's first image. Only when fromNet is true, as with reloads from
     * AdRequestCallback, is the config's load callback told whether the URL was usable; the first
     * call from onCreate stays silent. An entity without data does nothing, and an empty image
     * list leaves the page unchanged.
     */
    void showAd(DspAdEntity t, boolean fromNet) {
        DspAdEntity.DspAdData data = t.getData();
        if (data == null) {
            return;
        }
        List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs = data.getAd().getImgList();
        if (imgs != null && imgs.size() > 0) {
            String url = imgs.get(0).getUrl();
            if (TextUtils.isEmpty(url)) {
                if (fromNet && config.getLoadCallback() != null) {
                    config.getLoadCallback().onLoadFailed();
                }
            } else {
                if (fromNet && config.getLoadCallback() != null) {
                    config.getLoadCallback().onLoadSucceeded(new AdImage(url));
                }

                loadImage(data, url, imgs);
            }
            // Click binding depends only on the click flag, so it also happens when the URL was
            // empty.
            if (data.getAd().getClick() != -1) {
                setClickListener(t, url, dspId);
            }
        }
    }

    private void loadImage(DspAdEntity.DspAdData data, String url, List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs) {
        ImageLoader.load(this, url, new AdImageListener(this, data, imgs));
    }

    /**
     * Builds a close record from the ad's sid, the value saved under "request" plus dspId, and the
     * ad's default flag and type. When the first ad-info entry is present, it also adds that
     * entry's ids, cost and strategy, the resource ID and the current size of the ad image.
     */
    void reportAdClose(DspAdEntity.DspAdData data, String dspId, int resourceID) {
        DspRecord.Builder builder = new DspRecord.Builder(context,
                data.getAd().getSid(),
                PrefsStore.getString("request" + dspId, ""),
                data.getAd().isIsDefault(),
                data.getAd().getAType()
        );
        // An empty ad-info list or a null first entry leaves only the base fields; the resource ID
        // and size are then left out as well.
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setCaid(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setStid(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCid(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceID)
                    .setSize(new Size(bigBgView.getWidth(), bigBgView.getHeight()));
        }
        journalEvent = builder.build();
        DSPJournalManager.getInstance().closeEvent(context, journalEvent);
    }

    /**
     * Builds the same record as reportAdClose, adds an extra JSON field "cache" that says whether
     * the ad came from a cached path, and sends it as a show event.
     */
    final void reportAdShow(DspAdEntity.DspAdData data, String dspId, int resourceID, boolean cache) {
        DspRecord.Builder builder = new DspRecord.Builder(context,
                data.getAd().getSid(),
                PrefsStore.getString("request" + dspId, ""),
                data.getAd().isIsDefault(),
                data.getAd().getAType()
        );
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setCaid(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setStid(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCid(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceID)
                    .setSize(new Size(bigBgView.getWidth(), bigBgView.getHeight()));
        }
        JournalParams params = new JournalParams();
        params.put("cache", cache);
        builder.setExtJsonData(params);
        journalEvent = builder.build();
        DSPJournalManager.getInstance().showEvent(context, journalEvent);
    }

    private void setClickListener(DspAdEntity t, String url, String dspId) {
        bigBgView.setOnClickListener(new AdClickListener(this, t));
    }

    /**
     * Returns quietly on a null context or an empty id. Otherwise it only sends the request, and
     * the response goes to an AdPageRequestCallback along with the config, context and id.
     */
    public static void start(Context context, String dspId, InnerPageConfig option) {
        if (context == null || TextUtils.isEmpty(dspId)) {
            DSPLog.debug("error: context is null or dsp id is empty.");
            return;
        }
        AdApi.fetchAds(context,
                AdClickHandler.buildRequestDefault(context, dspId, DSPSdk.getCustomParam(dspId), DeviceInfo2
                        .getScreenSize().toString()),
                new AdPageRequestCallback(option, context, dspId));
    }

    /**
     * Loads the image first and hands InnerPageLaunchListener everything that launch takes.
     */
    static void loadAndStart(DspAdEntity t, String url, Context context, String dspId,
                             InnerPageConfig option) {
        ImageLoader.load(context, url, new InnerPageLaunchListener(context, dspId, url, t, option));
    }

    static void launch(Context context, String dspId, String url, DspAdEntity t,
                       InnerPageConfig option) {
        // Goes ahead only when the config has a click listener whose isDismissed is true; a null
        // config or a null listener also stops here.
        if (option == null || option.clickListener == null || !option.clickListener.isDismissed()) {
            return;
        }

        Intent intent = new Intent(context, DSPInnerPageActivity.class);
        intent.putExtra(EXTRA_DSP_ID, dspId);
        intent.putExtra(EXTRA_DSP_URL, url);
        intent.putExtra(EXTRA_DSP_ENTITY, t);
        // The config travels as a registry key; onCreate looks it up with getPage and onDestroy
        // removes it.
        intent.putExtra(EXTRA_DSP_OPTION_KEY, InnerPageRegistry.addPage(option));
        // The context must also be an Activity, because the fade transition right after this casts
        // it.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.ad_fade_in, R.anim.ad_fade_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming a down touch outside the window keeps it from the default Activity handling,
        // which can finish a floating window on an outside tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A touch counts as outside when it lies beyond the decor view's bounds by more than the
        // window touch slop. With a slop of 16 and a decor 1080 wide, x = 1097 counts as outside
        // and 1096 does not.
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Through the OnCloseListener contract, this requests a fresh ad for the same dspId, which
     * flows back into showAd.
     */
    @Override
    public void onClose() {
        requestAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the registry entry that launch added; a page opened without a key has nothing to
        // remove.
        if (!TextUtils.isEmpty(optionKey)) {
            InnerPageRegistry.getInstance().removePage(optionKey);
        }
    }

}
