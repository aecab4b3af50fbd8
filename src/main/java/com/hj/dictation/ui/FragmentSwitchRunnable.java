/*
 * Runnable that replaces the fragment in the activity's main frame, then sets up the banner area
 * for the new tag. With ads on, the container is cleared and, only for the four listed tags,
 * filled with a fresh BannerView while the DSP image view is hidden; other tags hide the
 * container. With ads off, the activity's switchBanner handles the tag and the container is
 * hidden.
 */
package com.hj.dictation.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.kubalib.BBSCoverFragment;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

class FragmentSwitchRunnable implements Runnable {
    final MainActivity activity;
    final Fragment fragment;
    final String tag;

    FragmentSwitchRunnable(MainActivity activity,Fragment fragment,String tag) {
        this.activity = activity;
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void run() {

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved; the change may then be lost if that state is restored.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_aboveview, fragment,tag).commitAllowingStateLoss();

        // 显示横幅广告的页面
        List<String> bannerScreenTags = new ArrayList<String>();
        bannerScreenTags.add(LatestDictationCenterFragment.TAG);
        bannerScreenTags.add(BBSCoverFragment.TAG);
        bannerScreenTags.add(SpecialFragment.TAG);
        bannerScreenTags.add(ProgramsCenterFragment.TAG);
        if (AppConfig.ad) {
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.bannerContainer);
            // Clearing first drops any banner and close view left by the previous screen, so each
            // switch starts from an empty container.
            container.removeAllViews();
            if (bannerScreenTags.contains(tag)) {
                BannerView bv = new BannerView(activity.getActivity(), ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
                bv.setRefresh(30);
                // The listener appends the close view on exposure. The banner is added and the
                // container made visible before loadAD, so the close view lands after the banner.
                bv.setADListener(new BannerAdListener(this, container));
                container.addView( bv);
                container.setVisibility(View.VISIBLE);
                bv.loadAD();
                DSPImageTypeView dspImageTypeView = (DSPImageTypeView) activity.findViewById(R.id.dsp_imagetype_view);
                dspImageTypeView.setVisibility(View.GONE);
            } else {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } else {
            // Here the activity decides on its own banner for the tag, passing true, and the ad
            // container stays hidden.
            activity.switchBanner(tag, true);
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.bannerContainer);
            container.setVisibility(View.GONE);
        }
    }
}
