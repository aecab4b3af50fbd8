/*
 * Shows one swipeable tab per enabled language, and each tab is a latest-dictation list that
 * requests the same list endpoint with that language's key. onCreate loads the enabled language
 * names and keys into two static arrays. The nested pager adapter reads both arrays by page
 * position, so entry i of each must describe the same language. onCreateView connects the pager,
 * the adapter and the tab indicator. Selecting a page switches the host activity's sliding menu
 * between full-screen and margin touch mode.
 */
package com.hj.dictation.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hj.dictation.R;
import com.hj.dictation.util.LanguagePrefs;
import com.hj.dictation.util.Logger;
import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 最新听力中心
 */
public class LatestDictationCenterFragment extends BaseFragment {

    public static final String TAG = LatestDictationCenterFragment.class.getSimpleName();

    /**
     * Parallel arrays indexed by page position. getCount uses LANG_EN's length, so LANG_ALIAS must
     * be at least as long. Both are static, so every instance shares them, and each onCreate
     * overwrites them.
     */
    private static String[] LANG_ALIAS = null;
    private static String[] LANG_EN = null;

    ProgramsCenterFragmentPagerAdapter mAdapter;
    ViewPager mPager;
    TabPageIndicator mIndicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LANG_ALIAS = LanguagePrefs.getEnabledLanguageNames(getActivity());
        LANG_EN = LanguagePrefs.getEnabledLanguageKeys(getActivity());

        setHasOptionsMenu(false);
        // A retained fragment survives configuration changes, so onCreate does not run again on
        // rotation and the language arrays are not reloaded then.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater is cloned into a context themed with the tab-indicator style, so the views
        // inflated from the layout pick up that style.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.Theme_ProgramsCenterTabPageIndicator));
        View view = inflater.inflate(R.layout.fragment_dictation_center, null, false);

        mPager = (ViewPager) view.findViewById(R.id.vp_programsCenter_content);
        mIndicator = (TabPageIndicator) view.findViewById(R.id.tpi_programsCenter_indicator);
        // The child fragment manager makes each page's list fragment belong to this fragment
        // rather than to the activity.
        mAdapter = new ProgramsCenterFragmentPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        // setViewPager has already made the indicator the pager's listener, and the indicator
        // forwards page events, so the listener is attached through the indicator.
        mIndicator.setOnPageChangeListener(onPageChangeListener);
        return view;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger.verbose("被执行,position=" + position);
            setSlidingMenuTouchMode(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.error("被执行,onPageScrolled,position=" + position + ",positionOffset=" + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.info("被执行,onPageScrollStateChanged,state=" + state);
        }
    };


    /**
     * On page 0 the menu can be dragged out from anywhere on the screen. On any later page it
     * opens only from the edge, so a swipe in the middle moves the pager instead. For example,
     * selecting page 2 sets TOUCHMODE_MARGIN.
     */
    final void setSlidingMenuTouchMode(int pageIndex) {
        Logger.debug("被执行,position=" + pageIndex);

        FragmentActivity activity = getActivity();
        // When the fragment is hosted by any other activity, the touch mode is left unchanged.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // 第一页允许全屏滑出菜单(1)，其余页只允许边缘滑出(0)
            if (pageIndex == 0) {
                Logger.debug("设置为全屏");
                mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                Logger.debug("设置为非全屏");
            }
        }
    }


    /**
     * 内嵌分页适配器FragmentPagerAdapter
     */
    class ProgramsCenterFragmentPagerAdapter extends FragmentPagerAdapter {
        public ProgramsCenterFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Map<String, String> params = new HashMap<String, String>();

            params.put("lang", LANG_EN[position]);
            params.put("level", "0");
            params.put("pageSize", Integer.toString(10));

            String requestUrl = "http://dictation.example/api/Mobile.ashx/?op=GetListenList3&version=3";

            return LatestDictationListFragment.newInstance(requestUrl, params);
        }

        @Override
        public int getCount() {
            // There is one page per enabled language key. If no language is enabled, the pager is
            // empty.
            return LANG_EN.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return LANG_ALIAS[position];
        }
    }
}
