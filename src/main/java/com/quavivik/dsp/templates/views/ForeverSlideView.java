/*
 * An endless, auto-advancing pager of caller views with a row of dot indicators drawn over its
 * bottom edge. setViews installs a looping adapter whose huge page count is mapped back to list
 * indices with modulo, starts auto scroll and rebuilds the dots. The page listener then recolors
 * the dots and reports the list index to the optional listener. AutoScrollHandler advances the
 * pager one page per message and queues the next, while touch, attach, detach and window
 * visibility stop and restart that loop. The raw selected page is written to and read back from
 * saved instance state.
 */
package com.quavivik.dsp.templates.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForeverSlideView extends FrameLayout {

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    /**
     * Fill color of the selected dot; colorRed below fills the other dots.
     */
    public static final int colorBlue = 0xFF0094FF;
    public static final int colorRed = 0xFFFF0000;
    /**
     * Message code for the auto-scroll loop; startAutoScroll, stopAutoScroll and the handler all
     * use this same value.
     */
    private static final int MSG_AUTO_SCROLL = 0x186a1;
    GradientDrawable normalDot;
    GradientDrawable selectedDot;
    /**
     * Raw pager position, not reduced by modulo, so it can be over a billion; set on each page
     * change and kept in saved state.
     */
    int currentPosition;
    /**
     * Null means page changes are not reported.
     */
    OnPageSelectListener listener;
    /**
     * Static, so every instance shares it; the delay in milliseconds before the first advance and
     * between later ones, read again each time a message is queued.
     */
    private static int scrollInterval = 3000;
    private Context context;
    private List<View> views = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private int dotSize;
    private AutoScrollHandler scrollHandler;
    private boolean autoPlay = true;
    private boolean loopEnabled = true;

    public ForeverSlideView(@NonNull Context context) {
        this(context, null);
    }

    public ForeverSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the pager and indicator layout always exist before
     * setViews is called.
     */
    public ForeverSlideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Must be set before initIndicator, which reads this field for display metrics and to
        // build the layout.
        this.context = context;
        viewPager = new ViewPager(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, params);
        initIndicator();
        scrollHandler = new AutoScrollHandler(new WeakReference<>(viewPager));
    }

    public void setViews(final List<View> viewList) {
        // A null or empty list leaves the current pages, dots and listeners as they were.
        if (viewList == null || viewList.isEmpty())
            return;

        // A new adapter per call; it keeps this list and serves its views by modulo.
        LoopPagerAdapter adapter = new LoopPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // Starts near the middle of the page range on a multiple of the list size, so the first
        // page is view 0 and the user can swipe either way; with 4 views, 1073741823 % 4 = 3,
        // giving 1073741820, and 1073741820 % 4 = 0.
        viewPager.setCurrentItem(1073741823 - 1073741823 % viewList.size());
        // Drops the listener from an earlier setViews call, which still holds the old list, so
        // only the current list drives the dots.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (listener != null) {
                    // The listener gets the list index, never the raw position.
                    listener.onPageSelected(position % viewList.size());
                }
                if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        ImageView child = (ImageView) indicatorLayout.getChildAt(i);
                        // With 3 views, position 1073741825 gives 1073741825 % 3 = 2, so the third
                        // dot is selected.
                        GradientDrawable drawable = position % viewList.size() == i ? selectedDot : normalDot;
                        child.setImageDrawable(drawable);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restarts the loop for the new adapter; startAutoScroll removes any pending message
        // first.
        startAutoScroll();
        // Dots are rebuilt from scratch; the first starts selected because the start position
        // above maps to index 0.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half a dot on each side leaves a gap of one dot width between neighbors.
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            iv.setImageDrawable(i == 0 ? selectedDot : normalDot);
            indicatorLayout.addView(iv, params);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Removing before adding keeps the layout a single child and always the last one, so it
        // draws over the pager.
        removeView(indicatorLayout);
        addView(indicatorLayout, params);
    }

    private void startAutoScroll() {
        // Clearing first keeps at most one auto-scroll message queued, however many times start is
        // called.
        stopAutoScroll();
        if (autoPlay) {
            scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, scrollInterval);
        }
    }

    private void stopAutoScroll() {
        if (viewPager != null) {
            // 不带动画地停在当前页
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        // autoPlay is only set by its initializer in this class, so this branch always runs.
        if (autoPlay) {
            if (scrollHandler != null) {
                scrollHandler.removeMessages(MSG_AUTO_SCROLL);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
            }
        }
    }

    private void initIndicator() {
        // Example: density 2.0 gives (int)(12 + 0.5) = 12 px dots; 1.5 gives (int)(9 + 0.5) = 9.
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density + 0.5f);
        // A corner radius equal to the full side of a square shape rounds it into a circle.
        normalDot = createDrawable(dotSize, dotSize, dotSize, colorRed);
        selectedDot = createDrawable(dotSize, dotSize, dotSize, colorBlue);
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setPadding(2 * dotSize, 2 * dotSize, 2 * dotSize, 2 * dotSize);
    }

    private GradientDrawable createDrawable(int width, int height, int corners, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        drawable.setCornerRadius(corners);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Auto scroll pauses while a finger is down and resumes on up or cancel; the super result is
     * returned, so touch handling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each attach restarts the loop; detach and a window that is not VISIBLE stop it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Static, so it holds no reference to the outer view, and it reaches the pager only through
     * the weak reference, which lets the pager be collected while a message is still queued.
     */
    private static class AutoScrollHandler extends Handler {

        WeakReference<ViewPager> pagerRef;

        public AutoScrollHandler(WeakReference<ViewPager> ref) {
            pagerRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // Each message moves one page forward and queues the next, so a single message keeps
            // the loop running until removeMessages clears it or the pager is collected.
            ViewPager viewPager = pagerRef.get();
            if (msg.what == MSG_AUTO_SCROLL && viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // Reads the static interval again, so a changed value applies from this message
                // on.
                sendEmptyMessageDelayed(MSG_AUTO_SCROLL, scrollInterval);
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages and maps each one to a list view by modulo, so the same View
     * object backs many positions.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        private List<View> views;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the whole
            // test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = null;
            if (views.size() > 0) {
                // Example: 3 views and position 7 give views.get(1).
                child = views.get(position % views.size());
                // A View can have only one parent, so a reused view still held by this pager is
                // detached before it is added back at its new position.
                if (container.equals(child.getParent())) {
                    container.removeView(child);
                }
                container.addView(child);
            }
            return child;
        }

    }

    public OnPageSelectListener getListener() {
        return listener;
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Carries currentPosition through a Parcel along with the superclass state.
     */
    static class SavedState extends BaseSavedState {

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read fields in the same order writeToParcel writes them: superclass state
            // first, then position.
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * Parcelable types need this static CREATOR for the framework to rebuild them from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        static class SavedStateCreator implements Creator<SavedState> {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires state to come from onSaveInstanceState of this class.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the currentPosition field is restored here.
        currentPosition = ss.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.position = currentPosition;
        return ss;
    }


}
