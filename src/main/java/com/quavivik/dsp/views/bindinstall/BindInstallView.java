/*
 * Hosts the bind-install offer. requestAd fetches an ad whose callback may add one checkable
 * BindInstallViewItem to the inflated container. showIfEligible, called later, records the user's
 * choice and starts the download if the item is still checked and the device still qualifies.
 * Style values from the setters are copied into the item only when it is created, so they must be
 * set before the response arrives. getJournalInfo builds one DspRecord from the response and
 * caches it for the show, selection and download events.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.common.util.NetworkUtils;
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
import com.quavivik.dsp.views.DSPBaseView;

import java.util.ArrayList;

public class BindInstallView extends DSPBaseView implements View.OnClickListener {
    private static final String TAG = "BindInstallView";
    /**
     * These defaults are handed to the item at creation. The colours and icons are resource ids,
     * not colour values.
     */
    int textSize = 12;
    int unselectedTextColor = R.color.dark_grey;
    int selectedTextColor = R.color.dark_grey;
    int selectedIconRes = R.drawable.dsp_icon_select;
    int unselectedIconRes = R.drawable.dsp_icon_unselect;

    BindInstallViewItem itemView;
    LinearLayout container;
    DspAdEntity adResponse;
    BindInstallInfo bindInstallInfo;
    private String adId;
    /**
     * Separates the package name from the download URL in the bind-install entry's url field.
     */
    public static final String SEPARATOR = "|";

    public BindInstallView(Context context) {
        this(context, null);
    }

    public BindInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    private void initView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install, this);
        setGravity(Gravity.CENTER);
        container = (LinearLayout) view.findViewById(R.id.bind_select_layout);
    }

    /**
     * adId is kept because getJournalInfo looks up the stored request id under "request" + adId.
     */
    public void requestAd(String adId) {
        this.adId = adId;
        DspAdLinks links = AdClickHandler.buildRequest(getContext(), adId, DSPSdk.getCustomParam(adId), "", false);
        AdApi.fetchAds(getContext(), links, new BindInstallRequestCallback(this));
    }

    final void reportShow() {
        if (getJournalInfo() != null) {
            DSPJournalManager.getInstance().recordEvent(getContext(), journalInfo, "show");
        }
    }

    private void reportSelection() {
        if (getJournalInfo() != null) {
            String event = itemView.isChecked() ? "selected" : "unselected";
            DSPJournalManager.getInstance().recordEvent(getContext(), journalInfo, event);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The offer is eligible only on Wi-Fi and when the package is not already installed. It is
     * checked when the item is created and again before download, since either condition can
     * change in between.
     */
    boolean shouldShow(BindInstallInfo bindInfo) {
        return NetworkUtils.isWifi(NetworkUtils.getActiveNetworkInfo2(getContext()))
                && !MetaDataUtil.isAppInstalled(getContext(), bindInfo.getPackageName());
    }


    public void showIfEligible() {
        if (itemView == null) {
            return;
        }
        // Selection is reported whenever an item exists, even if the download is then skipped.
        reportSelection();
        if (bindInstallInfo == null || !shouldShow(bindInstallInfo) || itemView == null || !itemView.isChecked()) {
            DSPLog.debug("bind install model is null all not show or is not checked.");
            return;
        }
        String downloadUrl = bindInstallInfo.getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            DSPLog.debug("bind install url is empty.");
            return;
        }
        downloadApp(downloadUrl);
    }

    private void downloadApp(String url) {
        AdClickHandler.openUrlWithCallback(getContext(), url, new BindInstallDownloadCallback(this));
    }

    /**
     * Only changes fields here; an item that already exists keeps the style it was created with.
     */
    public void setIconResources(int unselectedRes, int selectRes) {
        this.unselectedIconRes = unselectedRes;
        this.selectedIconRes = selectRes;
    }

    public void setTextColors(int selectedTextColor, int unselectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    DspRecord journalInfo;

    /**
     * Returns null until an ad response exists. Once built, the record is cached and reused, so
     * later changes to the item's size are not picked up.
     */
    final DspRecord getJournalInfo() {
        if (journalInfo != null) {
            return journalInfo;
        }
        if (adResponse == null) {
            return null;
        }

        int sid = adResponse.getData().getAd().getSid();
        int adType = adResponse.getData().getAd().getAType();
        boolean isDefaultAd = adResponse.getData().getAd().isIsDefault();
        // A missing request id becomes an empty string rather than null.
        String requestId = PrefsStore.getString("request" + adId, "");

        DspRecord.Builder journalInfoBuilder = new DspRecord.Builder(getContext(), sid, requestId, isDefaultAd, adType);

        ArrayList<DspAdEntity.DspAdData.DspAd.DspAdInfo> infoArrayList = adResponse.getData().getAd().getAdInfoList();
        // Only the first ad info and the first bind-install entry contribute. An empty list just
        // leaves those builder fields unset.
        if (infoArrayList.size() > 0) {
            DspAdEntity.DspAdData.DspAd.DspAdInfo adInfo = infoArrayList.get(0);
            if (adInfo != null) {
                journalInfoBuilder.setCaid(adInfo.getActivityId()).
                        setCost(adInfo.getCost()).
                        setStid(adInfo.getStrategyId()).
                        setCid(adInfo.getCreativeId()).
                        setStrategyType(adInfo.getStrategyType());

            }
        }

        if (adResponse.getData().getAd().getBindInstallAppInfos().size() > 0) {
            DspAdEntity.DspAdData.DspAd.DspBindInstallAppInfo bindInstallAppInfo = adResponse.getData().getAd().getBindInstallAppInfos().get(0);
            if (bindInstallAppInfo != null) {
                journalInfoBuilder.setResourceId(bindInstallAppInfo.getAppId());
            }
        }

        // Size is taken only if the item exists when the record is first built.
        if (itemView != null) {
            journalInfoBuilder.setSize(new Size(itemView.getWidth(), itemView.getHeight()));
        }

        journalInfo = journalInfoBuilder.build();
        return journalInfo;
    }

}
