/*
 * Decides whether an inner page goes on after its ad request returns. A successful answer whose
 * first image has a URL goes to DSPInnerPageActivity.loadAndStart with that URL. A null data
 * block, a missing or empty image list, an empty first URL or a failed request all end in
 * onLoadFailed on the config's callback.
 */
package com.quavivik.dsp.views.innerpage;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.List;
import java.util.Map;

/**
 * The ad of an inner page about to open: an ad with an image goes on to load it, anything else is
 * a failed load.
 */
class AdPageRequestCallback extends ApiCallback<DspAdEntity> {
    final InnerPageConfig option;
    final Context context;
    final String dspId;

    AdPageRequestCallback(InnerPageConfig option, Context context, String dspId) {
        this.option = option;
        this.context = context;
        this.dspId = dspId;
    }

    @Override
    public void onSuccess(int status, DspAdEntity entity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs = entity.getData() == null ? null : entity.getData().getAd().getImgList();
        // Only the first image counts. For example, a list whose first entry has an empty URL
        // fails even if its second entry has one.
        if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0).getUrl())) {
            DSPInnerPageActivity.loadAndStart(entity, imgs.get(0).getUrl(), context, dspId, option);
        } else {
            failed();
        }
    }

    @Override
    public void onFail(int status, DspAdEntity entity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        failed();
    }

    /**
     * Both the config and its callback are optional; with either one missing, a failure goes
     * unreported.
     */
    private void failed() {
        if (option != null && option.getLoadCallback() != null) {
            option.getLoadCallback().onLoadFailed();
        }
    }
}
