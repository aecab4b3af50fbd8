/*
 * Handles the ad fetch started by BindInstallView.requestAd. On success it stores the response on
 * the view and parses the first bind-install entry into a BindInstallInfo. If the view's
 * shouldShow check passes, it makes the view visible, adds a styled BindInstallViewItem to its
 * container and records a show event. Failure only logs. The callback writes straight into the
 * view's package-private fields, so the info and item exist only after a successful response.
 */
package com.quavivik.dsp.views.bindinstall;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class BindInstallRequestCallback extends ApiCallback<DspAdEntity> {
    final BindInstallView view;

    BindInstallRequestCallback(BindInstallView view) {
        this.view = view;
    }

    @Override
    public void onFail(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        handleFailure(status, dspAdEntity, headers, notModified, networkTimeMs, message);
    }

    @Override
    public void onSuccess(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        handleSuccess(status, dspAdEntity, headers, notModified, networkTimeMs, message);
    }

    public void handleSuccess(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        Log.d("BindInstallView", "onSuccess: " + dspAdEntity.toString());
        view.adResponse = dspAdEntity;


        // Only the first entry is used. An empty list leaves the view hidden and itemView null, so
        // showIfEligible later returns early.
        if (dspAdEntity.getData().getAd().getBindInstallAppInfos().size() > 0) {
            DspAdEntity.DspAdData.DspAd.DspBindInstallAppInfo bindInstallAppInfo = dspAdEntity.getData().getAd().getBindInstallAppInfos().get(0);
            if (bindInstallAppInfo != null) {
                String appName = bindInstallAppInfo.getContent();
                // expected format: packageName|downloadUrl
                String urls = bindInstallAppInfo.getUrl();
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(urls) || !urls.contains(BindInstallView.SEPARATOR)) {
                    return;
                }

                // The separator is a regex metacharacter, so it is escaped. For example "a|b"
                // splits into package "a" and URL "b", and any pieces after the second are
                // dropped.
                String[] urlArray = urls.split("\\" + BindInstallView.SEPARATOR);
                if (urlArray.length <= 1) {
                    return;
                }
                String packageName = urlArray[0];
                String downloadUrl = urlArray[1];
                view.bindInstallInfo = new BindInstallInfo();
                view.bindInstallInfo.setDownloadUrl(downloadUrl);
                view.bindInstallInfo.setAppName(appName);
                view.bindInstallInfo.setPackageName(packageName);

                // Eligibility is checked after bindInstallInfo is stored, so an ineligible
                // response still leaves the info on the view but creates no item.
                if (view.bindInstallInfo == null || !view.shouldShow(view.bindInstallInfo)) {
                    return;
                }

                view.setVisibility(View.VISIBLE);
                view.itemView = new BindInstallViewItem(view.getContext(), view.bindInstallInfo);
                view.itemView.setIconResources(view.unselectedIconRes, view.selectedIconRes);
                view.itemView.setTextColors(view.selectedTextColor, view.unselectedTextColor);
                view.itemView.setTextSize(view.textSize);
                view.container.addView(view.itemView);

                // The item is added first so that getJournalInfo, if it builds the record now, can
                // read itemView. Before layout, its width and height may still be zero.
                view.reportShow();
            }

        }
    }

    public void handleFailure(int status, DspAdEntity dspAdEntity, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        Log.e("BindInstallView", "onFail: " + dspAdEntity.toString());
    }

}
