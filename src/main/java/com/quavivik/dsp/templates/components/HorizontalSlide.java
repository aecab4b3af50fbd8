/*
 * Lays template children side by side in a horizontally scrolling row, sized so a chosen, possibly
 * fractional, number of items fits across the parent width. bindData applies margins and padding,
 * rebuilds the inner LinearLayout, reads the divider width and computes one item width and height,
 * which it also stores as this component's size. onChildAdded then gives each child that size and
 * appends it to the row, inserting a divider after every child except the last.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.TemplateSize;
import com.quavivik.dsp.templates.util.StyleApplier;

import java.util.List;

/**
 * 水平滑动片段
 */
public class HorizontalSlide extends TemplateContainer {

    /**
     * Number of items visible across the parent; also the minimum, since smaller values are raised
     * to it.
     */
    private static final float DEFAULT_VISIBLE_COUNT = 2f;
    private HorizontalScrollView scrollView;
    private LinearLayout container; // contained by scrollView

    private String dividerColor;
    private int dividerSize, itemWidth, itemHeight;
    private int addedCount = 0;

    private Context context;

    public HorizontalSlide(Context context) {
        this.context = context;
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public View createView() {
        return scrollView;
    }

    @Override
    protected void bindData() {

        TemplateSize size = StyleApplier.resolveSize(context, getProperties(), this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight());

        String margin = StyleApplier.stripDpSuffix(getProperties().getString("margin"));
        String vMargin = StyleApplier.stripDpSuffix(getProperties().getString("margin_top"));
        String bMargin = StyleApplier.stripDpSuffix(getProperties().getString("margin_bottom"));
        String lMargin = StyleApplier.stripDpSuffix(getProperties().getString("margin_left"));
        String rMargin = StyleApplier.stripDpSuffix(getProperties().getString("margin_right"));
        // Each side uses its own margin_* value when present and the general margin otherwise.
        layoutParams.setMargins(TextUtils.isEmpty(lMargin) ? StyleApplier.dpToPx(context, margin)
                        : StyleApplier.dpToPx(context, lMargin),
                TextUtils.isEmpty(vMargin) ? StyleApplier.dpToPx(context, margin)
                        : StyleApplier.dpToPx(context, vMargin),
                TextUtils.isEmpty(rMargin) ? StyleApplier.dpToPx(context, margin)
                        : StyleApplier.dpToPx(context, rMargin),
                TextUtils.isEmpty(bMargin) ? StyleApplier.dpToPx(context, margin)
                        : StyleApplier.dpToPx(context, bMargin));

        String visibleCountStr = getProperties().getString("visible_count");
        String divider = getProperties().getString("divider");
        dividerColor = getProperties().getString("divider_color");
        String horizontalDivider = getProperties().getString("horizontal_divider");

        String padding = StyleApplier.stripDpSuffix(getProperties().getString("padding"));
        String vPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_top"));
        String bPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_bottom"));
        String lPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_left"));
        String rPadding = StyleApplier.stripDpSuffix(getProperties().getString("padding_right"));

        int paddingLeft = TextUtils.isEmpty(lPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, lPadding);
        int paddingTop = TextUtils.isEmpty(vPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, vPadding);
        int paddingRight = TextUtils.isEmpty(rPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, rPadding);
        int paddingBottom = TextUtils.isEmpty(bPadding) ? StyleApplier.dpToPx(context, padding)
                : StyleApplier.dpToPx(context, bPadding);

        container = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getSize().getHeight());

        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(linearLayoutParams);
        container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Removing the old row first keeps the scroll view holding exactly one child, which it
        // requires.
        scrollView.removeAllViews();
        scrollView.addView(container, layoutParams);

        dividerSize = 0;
        // horizontal_divider takes priority over divider; with neither, dividers have zero width.
        if (!TextUtils.isEmpty(horizontalDivider)) {
            dividerSize = StyleApplier.dpToPx(context, StyleApplier.stripDpSuffix(horizontalDivider));
        } else if (!TextUtils.isEmpty(divider)) {
            dividerSize = StyleApplier.dpToPx(context, StyleApplier.stripDpSuffix(divider));
        }

        float visibleCount = DEFAULT_VISIBLE_COUNT;
        if (!TextUtils.isEmpty(visibleCountStr)) {
            visibleCount = StyleApplier.toFloat(visibleCountStr);
        }

        // 一个可见的元素也不合理，把它设置成和默认一样的2
        if (visibleCount <= DEFAULT_VISIBLE_COUNT) {
            visibleCount = DEFAULT_VISIBLE_COUNT;
        }

        // 如果元素总数不超过2个，也使用默认的可见个数
        if (!(getChildCount() > DEFAULT_VISIBLE_COUNT)) {
            visibleCount = DEFAULT_VISIBLE_COUNT;
        }

        // Dividers between visible items: 2.5 visible items span 3 slots and need 2 dividers, and
        // 3 items also need 2.
        int dividerCount = (int) (Math.ceil(visibleCount) - 1);
        // A whole count ends flush with the right padding, so both paddings are taken off; a
        // fractional count lets the last item run past the edge, so only the left padding is
        // subtracted.
        int paddingOffset = visibleCount % 1 == 0 ? (paddingLeft + paddingRight) : paddingLeft;
        int availableWidth = getParentSize().getWidth() - dividerCount * dividerSize - paddingOffset;

        // For a 1080 px parent, 2.5 visible, 10 px dividers and 20 px left padding: 1080 - 2*10 -
        // 20 = 1040, and 1040 / 2.5 gives 416 px per item.
        itemWidth = (int) (availableWidth / visibleCount);
        // Every item takes the full parent height.
        itemHeight = getParentSize().getHeight();
        setSize(new TemplateSize(itemWidth, itemHeight));
    }

    @Override
    protected void layoutChildren(List<TemplateComponent> children) {
    }

    @Override
    public void onChildAdded(TemplateComponent child) {
        if (container != null && (child != null) && (child.createView() != null)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            child.createView().setLayoutParams(lp);
            child.setParentSize(new TemplateSize(itemWidth, itemHeight));
            container.addView(child.createView());
            addedCount++;
            // A divider follows each child except the last, so n children get n - 1 dividers.
            if (addedCount < getChildCount()) {
                addDivider();
            }
        }
    }

    private void addDivider() {
        View divider = new View(context);
        // Without divider_color the divider has no background and only leaves a gap.
        if (!TextUtils.isEmpty(dividerColor)) {
            divider.setBackgroundColor(StyleApplier.parseColor(dividerColor));
        }

        // Dividers are dividerSize wide and fill the row's height.
        divider.setLayoutParams(new LinearLayout.LayoutParams(dividerSize, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(divider);
    }
}
