/*
 * An abstract auto-playing banner that pages endlessly through caller views under white dot
 * indicators, leaving item count and size handling to a BannerCompat from the subclass. The
 * constructor derives a first TemplateSize from the layout_width and layout_height attributes; the
 * first onMeasure refines it and hands it to compat.applyTemplateSize. setViews replaces every
 * child with a fresh ViewPager, looping adapter and indicator row, and one view yields a single
 * non-looping page with no dots or auto play. AutoPlayHandler advances whatever pager it currently
 * holds one page per interval, and touch, attach, detach, visibility and setAutoPlay cancel or
 * reschedule it.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.imagerequest.util.DensityUtils;

import java.util.List;

public abstract class AbsBannerView extends FrameLayout {

    /**
     * parseDimension results equal to these values are replaced by the screen size in the
     * constructor.
     */
    private static final int UNSET_WIDTH = -1;
    private static final int UNSET_HEIGHT = -1;

    private Context context;
    private ViewPager viewPager;
    private int dotSize;
    private AutoPlayHandler autoPlayHandler;
    /**
     * Counts the measure passes that updated templateSize; only the first one does.
     */
    private int measured = 0;
    private TemplateSize templateSize = new TemplateSize(0, 0);

    private boolean autoPlay = true;
    private int cornerRadiusDp;
    GradientDrawable normalDot;
    GradientDrawable selectedDot;
    LinearLayout indicatorLayout;
    /**
     * Raw pager position from the last page change, saved to and restored from instance state.
     */
    int currentPosition;

    /**
     * Set once in init and never null afterwards, since init throws otherwise.
     */
    BannerCompat compat;

    public AbsBannerView(@NonNull Context context) {
        this(context, null);
    }

    public AbsBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the two layout attributes as strings, because they may be dimensions or layout
        // keywords.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android
                .R.attr.layout_height});
        String width = typedArray.getString(0);
        String height = typedArray.getString(1);
        DSPLog.info("typedArray", "width=" + width + ";height=" + height);
        typedArray.recycle();
        int widthPixel = AdClickHandler.parseDimension(width, context);
        int heightPixel = AdClickHandler.parseDimension(height, context);
        if (widthPixel == UNSET_WIDTH) {
            widthPixel = DensityUtils.getScreenSize(context).x;
        }
        if (heightPixel == UNSET_HEIGHT) {
            heightPixel = DensityUtils.getScreenSize(context).y;
        }
        // Only positive sizes lose the padding; example: 1080 px with 16 px padding on each side
        // leaves 1048.
        if (widthPixel > 0) {
            widthPixel -= (getPaddingLeft() + getPaddingRight());
        }
        if (heightPixel > 0) {
            heightPixel -= (getPaddingTop() + getPaddingBottom());
        }
        templateSize = new TemplateSize(widthPixel, heightPixel);
        DSPLog.info("init: width:" + width + ",height:" + height);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        autoPlayHandler = new AutoPlayHandler();
        initIndicator();
        // createCompat runs inside this base constructor, so an override sees subclass fields
        // before their own initializers have run.
        compat = createCompat();
        if (compat == null) {
            throw new IllegalArgumentException("banner compat impl must be not null");
        }
    }

    protected abstract BannerCompat createCompat();

    /**
     * Null until the first setViews call, and a new pager after each later call.
     */
    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected AutoPlayHandler getAutoPlayHandler() {
        return autoPlayHandler;
    }

    protected Context getBannerContext() {
        return context;
    }

    protected TemplateSize getTemplateSize() {
        return templateSize;
    }

    public void setViews(final List<View> viewList) {
        if (viewList == null || viewList.isEmpty())
            return;
        // The handler is pointed at the new pager below; any queued advance then moves the new
        // pager until startAutoPlay reschedules it.
        autoPlayHandler.viewPager = null;
        // This also drops the indicator; rebuildIndicator adds it back at the end.
        removeAllViews();
        viewPager = new ViewPager(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, params);
        autoPlayHandler.viewPager = viewPager;
        viewPager.removeAllViews();
        LoopPagerAdapter adapter = new LoopPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // One view starts at page 0 of a one-page adapter; otherwise the start is a multiple of
        // the size near the middle, e.g. 3 views give 1073741823 % 3 = 0, so page 1073741823,
        // which is view 0.
        viewPager.setCurrentItem(viewList.size() == 1 ? 0 : 1073741823 - 1073741823 % viewList.size());
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        ImageView child = (ImageView) indicatorLayout.getChildAt(i);
                        // Dots are matched through compat.getItemCount(), so it has to equal the
                        // number of views for the right dot to light.
                        GradientDrawable gd = position % compat.getItemCount() == i ? selectedDot : normalDot;
                        child.setImageDrawable(gd);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Auto play only starts when the adapter reports more than one page, so a single view
        // never advances.
        startAutoPlay();
        rebuildIndicator();
    }

    /**
     * Called by setViews and setDotColors; it always rebuilds every dot and adds the row back as
     * the last child, so it draws over the pager.
     */
    private void rebuildIndicator() {
        indicatorLayout.removeAllViews();
        removeView(indicatorLayout);
        int count = compat.getItemCount();
        if (count > 1) {
            // Keeps the highlight on the current page; example: 3 items at page 1073741825 select
            // dot 2.
            int position = viewPager != null ? viewPager.getCurrentItem() % count : 0;
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                indicatorParams.leftMargin = dotSize / 2;
                indicatorParams.rightMargin = dotSize / 2;
                iv.setImageDrawable(i == position ? selectedDot : normalDot);
                indicatorLayout.addView(iv, indicatorParams);
            }
        }
        LayoutParams indicatorContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        indicatorContainerParams.gravity = Gravity.BOTTOM;
        // The row is added even when count is 1 or less, just with no dots in it.
        addView(indicatorLayout, indicatorContainerParams);
    }

    /**
     * Cancelling first keeps at most one advance message queued, however often this is called.
     */
    private void startAutoPlay() {
        stopAutoPlay();
        if (autoPlay && viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            autoPlayHandler.scheduleNext();
        }
    }

    private void stopAutoPlay() {
        if (autoPlayHandler != null) {
            autoPlayHandler.cancelNext();
        }
    }

    private void initIndicator() {
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density + 0.5f);
        normalDot = createDrawable(dotSize, dotSize, dotSize, Color.WHITE);
        // Selected dot is a pill 2.5 dots wide; with 12 px dots it is 30 by 12, and the 12 px
        // corner radius rounds both ends fully.
        selectedDot = createDrawable((int) (dotSize * 2.5), dotSize, dotSize, Color.WHITE);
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


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later passes keep the size already given to compat, so applyTemplateSize runs only once
        // per view.
        if (measured < 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is taken from the spec size whatever its mode, minus horizontal padding.
            templateSize.setWidth(width - getPaddingLeft() - getPaddingRight());
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only an EXACTLY spec gives a real height; under AT_MOST or UNSPECIFIED the height
            // taken in the constructor is kept.
            if (hMode == MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                templateSize.setHeight(height - getPaddingTop() - getPaddingBottom());
            }
            measured++;
            compat.applyTemplateSize(widthMeasureSpec, heightMeasureSpec, templateSize);
        }
    }

    /**
     * Auto play pauses while a finger is down and resumes on up or cancel; the super result is
     * returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE windows both stop auto play.
        if (visibility == View.VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Carries currentPosition through a Parcel after the superclass state; reading and writing
     * must keep that order.
     */
    private static class SavedState extends BaseSavedState {

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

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

    /**
     * Only stored and returned here.
     */
    public void setCornerRadiusDp(int cornerRadiusDp) {
        this.cornerRadiusDp = cornerRadiusDp;
    }


    public int getCornerRadiusDp() {
        return cornerRadiusDp;
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        LoopPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // One view gives a single page, so there is no looping; any other size reports
            // Integer.MAX_VALUE pages mapped by modulo.
            return mViews.size() != 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = null;
            if (mViews.size() > 0) {
                child = mViews.get(position % mViews.size());
                // A View has only one parent, so a reused view is first taken off this pager and
                // then off any other ViewGroup before addView.
                if (container.equals(child.getParent())) {
                    container.removeView(child);
                }
                if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                container.addView(child);
            }
            return child;
        }

    }


    /**
     * Inner (non-static) class that reads the pager from its own field, which setViews swaps when
     * it builds a new pager.
     */
    private class AutoPlayHandler extends Handler {

        static final int MSG_AUTO_PLAY = 0x186a1;
        ViewPager viewPager;
        /**
         * Delay in milliseconds between advances; 3000 unless setScrollInterval changes it.
         */
        int interval;

        AutoPlayHandler() {
            this.interval = 3000;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // Messages are ignored while no pager is set, and then no next one is queued.
            if (msg.what == MSG_AUTO_PLAY && viewPager != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // Each handled message queues the next, so the loop runs until cancelNext removes
                // the pending one.
                scheduleNext();
            }
        }

        void scheduleNext() {
            sendEmptyMessageDelayed(MSG_AUTO_PLAY, interval);
        }

        void cancelNext() {
            removeMessages(MSG_AUTO_PLAY);
        }

    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Turning it on only restarts when the current adapter has more than one page.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (this.autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setScrollInterval(int interval) {
        // Values of 10 or less are ignored; a new value takes effect at the next scheduleNext, not
        // for a message already queued.
        if (interval > 10 && autoPlayHandler != null) {
            autoPlayHandler.interval = interval;
        }
    }

    /**
     * Replaces both drawables and rebuilds the row, keeping the highlight on the current page.
     */
    public void setDotColors(int normal, int selected) {
        normalDot = createDrawable(dotSize, dotSize, dotSize, normal);
        selectedDot = createDrawable((int) (dotSize * 2.5), dotSize, dotSize, selected);
        rebuildIndicator();
    }

    /**
     * Supplied by the subclass through createCompat.
     */
    interface BannerCompat {

        /**
         * Number of dots and the modulo used to match a page to its dot.
         */
        int getItemCount();

        /**
         * Called once, on the first measure, with that pass's specs and the size left after
         * padding.
         */
        void applyTemplateSize(int widthMeasureSpec, int heightMeasureSpec, TemplateSize size);

    }
}
