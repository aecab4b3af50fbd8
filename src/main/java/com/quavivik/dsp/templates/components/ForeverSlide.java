/*
 * Shows template children as pages of an endlessly looping ViewPager inside a touch-aware frame,
 * with optional dot indicators and timed auto-advance. bindData reads the size, the padding and
 * the auto_scroll, page_anchor, interval and anchor_offset properties, then hides the root and
 * creates a SlideItemListener. onChildAdded collects each child view, and once every child has
 * arrived setupAll builds the adapter, the dots and the SlideTouchListener. The adapter reports a
 * huge page count and maps positions back to children by modulo, and the pager starts near the
 * middle so both directions can be swiped. ScrollHandler advances one page per interval until
 * stopAutoScroll removes its pending message, and touch, attach and visibility events switch it on
 * and off.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.common.util.StringParseUtils;
import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.dsp.templates.elements.ImageLoadNotifier;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.dsp.templates.views.TouchFrameLayout;
import com.quavivik.imagerequest.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForeverSlide extends TemplateContainer {

    private static final int MATCH_PARENT = -1;
    private static final int FILL_PARENT = -1;

    private Context context;
    /**
     * Code of the single repeating auto-advance message; stopAutoScroll removes only messages with
     * this code.
     */
    private static final int SCROLL_MESSAGE = 100001;
    /**
     * Child views in arrival order; the page at pager position p is the view at index p % size.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ScrollHandler scrollHandler;

    private boolean autoScroll = true;
    private boolean showIndicators = true;
    /**
     * Static, so it is shared by every instance and read by the static ScrollHandler; the value
     * bound last applies to all slides, with 3000 ms until then.
     */
    private static int scrollIntervalMs = 3 * 1000;

    private int itemWidth, itemHeight, dotSize;
    private int anchorOffset;
    /**
     * Counts children received by onChildAdded; reaching getChildCount triggers setupAll.
     */
    private int addedCount = 0;

    ViewPager viewPager;
    LinearLayout dotContainer;
    GradientDrawable normalDot, selectedDot;

    /**
     * Number of matching image loads seen by SlideItemListener since bindData reset it;
     * package-visible so that listener can update it.
     */
    int readyCount;
    ImageLoadNotifier.ImageLoadCallback itemLoadListener;
    TouchFrameLayout rootLayout;

    public ForeverSlide(Context context) {
        this.context = context;

        rootLayout = new TouchFrameLayout(context);
        viewPager = new ViewPager(context);

        scrollHandler = new ScrollHandler(new WeakReference<ViewPager>(viewPager));
    }

    @Override
    protected void bindData() {
        TemplateSize size = StyleApplier.resolveSize(context, getProperties(), this);
        setSize(size);

        itemWidth = size.getWidth();
        itemHeight = size.getHeight();

        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Clearing first keeps a repeated bindData from adding the pager a second time.
        rootLayout.removeAllViews();
        rootLayout.addView(viewPager, rootLayoutParams);

        String padding = StyleApplier.stripDpSuffix(getProperties().getString("padding"));
        String vPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_top"));
        String bPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_bottom"));
        String lPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_left"));
        String rPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_right"));
        // Each side uses its own padding_* value when present and falls back to the general
        // padding otherwise.
        int paddingLeft = TextUtils.isEmpty(lPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, lPadding);
        int paddingTop = TextUtils.isEmpty(vPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, vPadding);
        int paddingRight = TextUtils.isEmpty(rPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, rPadding);
        int paddingBottom = TextUtils.isEmpty(bPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, bPadding);
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        String temp = getProperties().getString("auto_scroll");
        if (!TextUtils.isEmpty(temp)) {
            autoScroll = StringParseUtils.parseBooleanOrFalse(temp);
        }

        temp = getProperties().getString("page_anchor");
        if (!TextUtils.isEmpty(temp)) {
            showIndicators = StringParseUtils.parseBooleanOrFalse(temp);
        }

        temp = getProperties().getString("interval");
        if (!TextUtils.isEmpty(temp)) {
            // The property is read as seconds, so "5" becomes 5000 ms.
            scrollIntervalMs = StringParseUtils.parseIntOrZero(temp) * 1000;
        }

        temp = getProperties().getString("anchor_offset");
        if (!TextUtils.isEmpty(temp)) {
            // Converted from dp to px; when positive it replaces the default bottom padding of the
            // dot row.
            anchorOffset = DensityUtils.dpToPx(context, StringParseUtils.parseFloatOrZero(temp));
        }

        readyCount = 0;
        // The slide stays hidden until SlideItemListener has counted a load for every child; the
        // top and bottom padding are passed along so that listener can set the root height.
        rootLayout.setVisibility(View.GONE);
        itemLoadListener = new SlideItemListener(this, paddingTop, paddingBottom);
    }

    /**
     * Pages are placed by LoopPagerAdapter, so nothing is added here.
     */
    @Override
    protected void layoutChildren(List<TemplateComponent> children) {
        // do nothing.
    }

    @Override
    public void onChildAdded(TemplateComponent child) {
        if (child != null) {
            // Every page gets the full item size resolved in bindData, and the child is told that
            // size as its parent size.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth,
                    itemHeight);
            child.createView().setLayoutParams(lp);
            child.setParentSize(new TemplateSize(itemWidth, itemHeight));
            pageViews.add(child.createView());
            addedCount++;
            // Setup waits for the last child so the adapter, the modulo maths and the dot count
            // all see the final page count.
            if (addedCount == getChildCount()) {
                setupAll();
            }
        }
    }

    @Override
    public View createView() {
        return rootLayout;
    }

    private void setupAll() {
        setupPager();
        // A single page gets no dots, since there is nothing to switch between.
        if (showIndicators && getChildCount() > 1) {
            setupIndicators();
        }
        setupTouchListener();
    }

    private void setupPager() {
        if (viewPager != null) {
            viewPager.setAdapter(new LoopPagerAdapter(pageViews));
            final int origin = Integer.MAX_VALUE / 2;
            // Starts mid-range on a multiple of the page count so position % count is 0; with 4
            // children origin 1073741823 has remainder 3, giving 1073741820, which shows the first
            // page.
            viewPager.setCurrentItem(origin - origin % getChildCount());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (dotContainer != null && dotContainer.getChildCount() > 0) {
                        for (int i = 0; i < dotContainer.getChildCount(); i++) {
                            ImageView imageView = (ImageView) dotContainer.getChildAt(i);
                            imageView.setImageDrawable(
                                    i == position % getChildCount() ? selectedDot
                                            : normalDot);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            startAutoScroll();
        }
    }

    private void setupIndicators() {
        initIndicatorViews();
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Half a dot of margin on each side leaves one full dot width between neighbouring
            // dots.
            llp.leftMargin = dotSize / 2;
            llp.rightMargin = dotSize / 2;
            view.setImageDrawable(i == 0 ? selectedDot : normalDot);

            dotContainer.addView(view, llp);
        }

        // The dot row spans the full item height and is drawn over the pager, with its dots pushed
        // to the bottom by padding.
        FrameLayout.LayoutParams layouteParams = new FrameLayout.LayoutParams(MATCH_PARENT, itemHeight);
        layouteParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(dotContainer, layouteParams);
    }

    private void setupTouchListener() {
        if (rootLayout != null) {
            rootLayout.setListener(new SlideTouchListener(this));
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private List<View> views;

        LoopPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // With exactly one page the pager does not loop; otherwise the count is effectively
            // endless.
            if (pageViews.size() == 1) {
                return 1;
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = null;
            if (views != null && views.size() > 0) {
                // The same child view serves every position with the same remainder, so it is
                // detached from the container first if it is already there and then added again.
                imageView = views.get(position % views.size());
                ViewParent vp = imageView.getParent();
                if (container.equals(vp)) {
                    container.removeView(imageView);
                }
                container.addView(imageView);
            }
            return imageView;
        }

        /**
         * Left empty, so page views stay in the container and are reused by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    private void initIndicatorViews() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Six dp rounded to pixels; at density 2.0 that is 12 px.
        dotSize = (int) (6 * dm.density + 0.5f);
        normalDot = createDot(dotSize, dotSize, dotSize, Color.WHITE);
        // The selected dot is a pill 2.5 times as wide (30 px at density 2.0), rounded by the dot
        // size as corner radius.
        selectedDot = createDot((int) (dotSize * 2.5), dotSize, dotSize, Color.WHITE);

        dotContainer = new LinearLayout(context);
        dotContainer.setOrientation(LinearLayout.HORIZONTAL);
        dotContainer.setGravity(Gravity.CENTER);

        // Bottom padding is anchor_offset when positive, else two dot sizes.
        int padding = anchorOffset > 0 ? anchorOffset : dotSize * 2;
        dotContainer.setPadding(dotSize * 2, dotSize * 2, dotSize * 2, padding);
    }

    private GradientDrawable createDot(int width, int height, int radius, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setSize(width, height);
        gd.setCornerRadius(radius);
        gd.setColor(color);
        return gd;
    }

    final void startAutoScroll() {
        // Clearing any pending message first ensures repeated starts never queue more than one
        // advance.
        stopAutoScroll();
        if (autoScroll && pageViews.size() > 0) {
            scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, scrollIntervalMs);
        }
    }

    final void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
        }
        if (scrollHandler != null) {
            scrollHandler.removeMessages(SCROLL_MESSAGE);
        }
    }

    private static class ScrollHandler extends Handler {

        ViewPager pager;

        public ScrollHandler(WeakReference<ViewPager> pager) {
            this.pager = pager.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == SCROLL_MESSAGE && pager != null) {
                // Moves one page forward with animation and reschedules itself, so the loop runs
                // until removeMessages clears it.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                sendEmptyMessageDelayed(SCROLL_MESSAGE, scrollIntervalMs);
            }
        }
    }
}
