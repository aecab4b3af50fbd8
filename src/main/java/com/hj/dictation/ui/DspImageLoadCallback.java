/*
 * Once the DSP image loads, this callback tags the image view as loaded under its own id. It then
 * asks the activity to switch the banner for the current fragment tag, passing false.
 */
package com.hj.dictation.ui;

import com.hj.dictation.R;
import com.quavivik.dsp.views.image.DSPImageConfig;

class DspImageLoadCallback implements DSPImageConfig.TargetUrlListener {
    final MainActivity activity;

    DspImageLoadCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onImageLoaded(String url) {
        activity.mDSPImageTypeView.setTag(R.id.dsp_imagetype_view, true);
        activity.switchBanner(MainActivity.currentFragmentTAG, false);
    }
}
