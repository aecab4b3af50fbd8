/*
 * Handles a click on the inner page's ad. The click action runs only when the page's config has
 * finishOnBack off. The click event is journaled whenever the activity holds a journal record,
 * whatever that flag is.
 */
package com.quavivik.dsp.views.innerpage;

import android.view.View;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalManager;

class AdClickListener implements View.OnClickListener {
    final DSPInnerPageActivity activity;
    final DspAdEntity entity;

    AdClickListener(DSPInnerPageActivity activity, DspAdEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.config.finishOnBack) {
            AdClickHandler.handleAdClick(activity, entity, activity.config, v);
        }
        // journalEvent may be null, and then no click is recorded.
        if (activity.journalEvent != null) {
            DSPJournalManager.getInstance().clickEvent(activity, activity.journalEvent);
        }
    }
}
