/*
 * Handles a tap on a view built from a template and records it as an ad click. TemplateParser
 * creates one instance per clickable view, capturing the component, the resolved url and action,
 * the ad, and the bound data. handleClick first tells the template's listener about the tap. It
 * then runs the ad action if the tap counts as clickable. Finally it sends a click journal record
 * built from the ad and from the per-item stats map in extra.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.StringParseUtils;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.entity.AdResultWrapper;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.restvolley.JsonUtils;

final class ClickListener implements View.OnClickListener {
    final TemplateComponent element;
    final String url;
    final TemplateView.ClickListener listener;
    final int position;
    final DspAdEntity.DspAdData.DspAd adInfo;
    final Context context;
    final int actionType;
    /**
     * Per-item "g0" map from the bindings; it is converted into AdElementStats for the journal
     * record.
     */
    final LinkedTreeMap extra;
    final TemplateBindings data;
    /**
     * When true, resource id and order come from the stats map; otherwise they are parsed from the
     * bindings' "d10" and order entries.
     */
    final boolean useAdData;
    /**
     * The name of the "click" property that produced the url; it is recorded as the click sign.
     */
    final String tag;
    final boolean fromCache;

    ClickListener(TemplateComponent element,String url, TemplateView.ClickListener listener, int position, DspAdEntity.DspAdData.DspAd adInfo,
                         Context context, int actionType, LinkedTreeMap extra, TemplateBindings data,
                         boolean useAdData, String tag, boolean fromCache) {
        this.element = element;
        this.url = url;
        this.listener = listener;
        this.position = position;
        this.adInfo = adInfo;
        this.context = context;
        this.actionType = actionType;
        this.extra = extra;
        this.data = data;
        this.useAdData = useAdData;
        this.tag = tag;
        this.fromCache = fromCache;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    void handleClick(View v) {
        try {
            LogUtil.info(element.createView().getClass().getSimpleName() + " be clicked，url:" + url);
            // With a listener, the action can only run if the listener is a CheckableClickListener
            // whose isClickable returns true, so a plain listener leaves this false. With no
            // listener the action is allowed.
            boolean clickable = false;
            if (null != listener) {
                listener.onClick(position, url);
                if (listener instanceof TemplateView.CheckableClickListener) {
                    clickable = ((TemplateView.CheckableClickListener) listener).isClickable();
                }
            } else {
                clickable = true;
            }
            // The ad action also needs a non-empty url and ad info.
            if (clickable && !TextUtils.isEmpty(url) && adInfo != null) {
                AdClickHandler.handleAction(context, actionType, url, adInfo);
            }

            // The journal record does not depend on clickable: it is written whenever ad info and
            // extra exist.
            if (null != adInfo && null != extra) {
                String sid = String.valueOf(adInfo.getSid());
                // The request url is read from the prefs store under "request" plus the sid, for
                // example "request42", and is empty if not stored.
                String requestUrl = PrefsStore.getString("request" + sid, "");
                DspRecord.Builder builder = new DspRecord.Builder(context,
                        adInfo.getSid(), requestUrl, adInfo.isIsDefault(), adInfo.getAType());
                builder.setSize(new Size(element.createView().getWidth(), element.createView().getHeight()));
                // Serializing the loosely typed map and reading it back turns it into a typed
                // AdElementStats.
                String de = JsonUtils.toJson(extra);
                AdResultWrapper.AdResultItem.AdElementStats stats = JsonUtils.fromJson(de, AdResultWrapper.AdResultItem.AdElementStats.class);
                Object d10 = data.get("d10");
                Object order = data.get(TemplateParser.ORDER_KEY);
                builder.setCaid(stats.getViewCount())
                        .setStid(stats.getClickCount())
                        .setCid(stats.getShareCount())
                        .setResourceId(useAdData ? stats.getConversionCount() : (long) StringParseUtils.parseFloatOrZero(String.valueOf(d10)))
                        .setCost(stats.getReportDate())
                        .setStrategyType(stats.getScore())
                        .setContentId(stats.getWeight2())
                        .setOrder(useAdData ? stats.getWeight3() : (int) StringParseUtils.parseFloatOrZero(String.valueOf(order)))
                        .setTemplateId(stats.getWeight4())
                        .setClickSign(tag)
                        .setTargetUrl(url);
                JournalParams journalParams = new JournalParams();
                // Marks whether the ad was served from cache.
                journalParams.put("cache",fromCache);
                builder.setExtJsonData(journalParams);
                DSPJournalManager.getInstance().clickEvent(context, builder.build());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
