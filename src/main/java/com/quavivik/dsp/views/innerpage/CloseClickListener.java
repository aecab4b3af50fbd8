/*
 * Closes the inner page on a tap. When the shown ad has at least one image, it first reports a
 * close event with that image's resource ID, then finishes the activity.
 */
package com.quavivik.dsp.views.innerpage;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DSPInnerPageActivity activity;

    CloseClickListener(DSPInnerPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each link is checked, so a partial entity skips the report but still closes the page.
        if (activity.adEntity != null && activity.adEntity.getData() != null
                && activity.adEntity.getData().getAd() != null
                && activity.adEntity.getData().getAd().getImgList() != null
                && activity.adEntity.getData().getAd().getImgList().size() > 0) {
            activity.reportAdClose(activity.adEntity.getData(), activity.dspId,
                    activity.adEntity.getData().getAd().getImgList().get(0).getResourceID());
        }
        activity.finish();
    }
}
