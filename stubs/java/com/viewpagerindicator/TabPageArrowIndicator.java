// Stand-in for TabPageArrowIndicator of a ViewPagerIndicator fork, which is not served (the served
// ViewPagerIndicator 2.4.1 lacks it): only the members this app calls. One tab per page title; a
// tap reports (tab, tapped index, current index) to the callback, then selects that page; a tab
// can show an arrow that it has a drop-down open.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageArrowIndicator extends HorizontalScrollView implements PageIndicator {
    private static final String ARROW_DOWN = " \u25BE";
    private static final String ARROW_UP = " \u25B4";

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private TabClickCallback mTabClickCallback;
    private int mSelectedTabIndex;

    public class TabView extends TextView {
        private int mIndex;
        private CharSequence mTitle;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(24, 16, 24, 16);
        }

        public int getIndex() {
            return mIndex;
        }

        public void setSelectArrowForTabView(boolean open) {
            setText(mTitle + (open ? ARROW_UP : ARROW_DOWN));
        }
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int oldSelected = mViewPager.getCurrentItem();
            int newSelected = tabView.getIndex();
            if (mTabClickCallback != null) {
                mTabClickCallback.onClickCallback(tabView, newSelected, oldSelected);
            }
            mViewPager.setCurrentItem(newSelected);
        }
    };

    public TabPageArrowIndicator(Context context) {
        this(context, null);
    }

    public TabPageArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabClickCallback(TabClickCallback callback) {
        mTabClickCallback = callback;
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabView tabView = new TabView(getContext());
            tabView.mIndex = i;
            tabView.mTitle = title == null ? "" : title;
            tabView.setSelectArrowForTabView(false);
            tabView.setOnClickListener(mTabClickListener);
            mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mSelectedTabIndex >= adapter.getCount()) {
            mSelectedTabIndex = adapter.getCount() - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }
}
