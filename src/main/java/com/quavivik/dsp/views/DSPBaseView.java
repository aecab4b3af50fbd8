/*
 * Base layout for ad views that places a corner label through AdClickHandler.addAdLabel. The
 * entity-based methods read the first ad info, show nothing if the list is empty or the first info
 * has no label, and choose the location from that info or DEFAULT_ANGLE_LOCATION. They then call
 * one of two location methods that differ only in background drawable and color; showAngleRect
 * lets the caller pass every value.
 */
package com.quavivik.dsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;

import java.util.ArrayList;

public abstract class DSPBaseView extends RelativeLayout {

    /**
     * Label location used when the first ad info has a label but a null location.
     */
    public static final int DEFAULT_ANGLE_LOCATION = 7;

    public DSPBaseView(Context context) {
        super(context);
    }

    public DSPBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展示角标
     */
    public void showAngle(DspAdEntity dspAdEntity) {
        // Entity, data and ad must be non-null for this chain; an empty info list just shows
        // nothing.
        ArrayList<DspAdEntity.DspAdData.DspAd.DspAdInfo> dspAdInfos = dspAdEntity.getData().getAd().getAdInfoList();
        if (dspAdInfos.size() > 0 && dspAdInfos.get(0).isHasAngle()) {
            Integer angleStyle = dspAdInfos.get(0).getAngleLocation();
            // Null is checked first because unboxing a null Integer would throw
            // NullPointerException.
            showAngleLocation(angleStyle == null ? DEFAULT_ANGLE_LOCATION : angleStyle);
        }
    }

    /**
     * 展示动态角标
     */
    public void showDynamicAngle(DspAdEntity dspAdEntity) {
        ArrayList<DspAdEntity.DspAdData.DspAd.DspAdInfo> dspAdInfos = dspAdEntity.getData().getAd().getAdInfoList();
        if (dspAdInfos.size() > 0 && dspAdInfos.get(0).isHasAngle()) {
            Integer angleStyle = dspAdInfos.get(0).getAngleLocation();
            // Same selection as showAngle; only the common or dynamic style passed on differs.
            showDynamicAngleLocation(angleStyle == null ? DEFAULT_ANGLE_LOCATION : angleStyle);
        }
    }

    /**
     * 按给定的位置、类型、背景和颜色展示角标
     */
    public void showAngleRect(int styleLocation, int styleType, int backgroundRes, int color) {
        // The label is added for this view, passing the caller's location, type, background and
        // color unchanged.
        AdClickHandler.addAdLabel(getContext(), styleLocation, styleType, backgroundRes, color, this);
    }

    /**
     * 根据styleLocation展示角标
     *
     * @param styleLocation
     */
    public void showAngleLocation(int styleLocation) {
        // Passes style type 3 with the common background drawable and color resources.
        AdClickHandler.addAdLabel(getContext(), styleLocation, 3, R.drawable.dsp_ad_common_background, getResources().getColor(R.color.ad_common_color), this);
    }

    /**
     * 根据styleLocation展示动态角标
     *
     * @param styleLocation
     */
    public void showDynamicAngleLocation(int styleLocation) {
        // Same call as showAngleLocation but with the dynamic background drawable and color
        // resources.
        AdClickHandler.addAdLabel(getContext(), styleLocation, 3, R.drawable.dsp_ad_dynamic_background, getResources().getColor(R.color.ad_dynamic_color), this);
    }
}
