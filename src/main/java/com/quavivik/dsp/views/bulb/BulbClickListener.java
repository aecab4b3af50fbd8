/*
 * Click listener for the bulb, carrying the ad, image URL and slot it was bound with. Each click
 * first goes to the auto-track utility, and only when that returns false does the handling run.
 * That handling opens the ad, logs a click against the view's last impression record, clears the
 * red point and saves the image URL so the same image no longer shows the red point. The listener
 * from the settings is called afterwards in either branch of the finishOnBack check.
 */
package com.quavivik.dsp.views.bulb;

import android.view.View;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BulbClickListener implements View.OnClickListener {
    final DSPSmallBulbView bulbView;
    final DspAdEntity adData;
    final String slotId;
    final String imageUrl;

    BulbClickListener(DSPSmallBulbView bulbView, DspAdEntity adData, String imageUrl, String slotId) {
        this.bulbView = bulbView;
        this.adData = adData;
        this.slotId = slotId;
        this.imageUrl = imageUrl;
    }

    private static final void handleClick(BulbClickListener host, View view, JoinPoint joinPoint) {

        // The ad action, click log and URL save are all skipped while finishOnBack is set;
        // settings must be non-null here.
        if (!host.bulbView.settings.finishOnBack) {
            AdClickHandler.handleAdClick(host.bulbView.getContext(), host.adData, host.bulbView.settings, host.bulbView);
            DSPJournalManager.getInstance().clickEvent(host.bulbView.getContext(), host.bulbView.impressionEvent);
            host.bulbView.setRedPointVisible(false);
            // Same key that isImageChanged reads, so the next ad with this URL shows no red point.
            PrefsStore.putString("bulb_image_url" + host.slotId, host.imageUrl);
        }
        if (host.bulbView.settings.getClickListener() != null) {
            host.bulbView.settings.getClickListener().onClick();
        }
    }

    private static final Object trackClick(BulbClickListener host, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint joinPoint1, View view1) {
        // A true result from onViewClick stops the click here, before handleClick and the settings
        // listener.
        if (!AutoTrackViewUtils.onViewClick(view1)) {
            handleClick(host, view1, joinPoint1);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        trackClick(this, view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, view);
    }


    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoint();
    }

    /**
     * Runs once when the class loads, building the static descriptor of onClick(View) used for
     * every join point.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("DSPSmallBulbView.java", BulbClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "", "android.view.View", "", "", "void"), 221);
    }

}
