/*
 * Stacks template children in a vertical LinearLayout, optionally separated by full-width
 * dividers. bindData reads the divider properties, applies the shared style to this container and
 * sets the orientation. Children reach the layout either all at once through layoutChildren or one
 * by one through onChildAdded, and only onChildAdded inserts dividers.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.util.StyleApplier;

import java.util.List;

/**
 * 纵向排列片段
 */
public class VerticalFixed extends TemplateContainer {

    private String horizontalDivider;
    private String verticalDivider;
    private String divider;
    private String dividerColor;

    private int addedCount = 0;
    private LinearLayout container;

    public Context context;

    private int dividerSize;

    public VerticalFixed(Context context) {
        this.context = context;
        container = new LinearLayout(context);
    }

    @Override
    public View createView() {
        return container;
    }

    @Override
    protected void bindData() {
        divider = getProperties().getString("divider");
        dividerColor = getProperties().getString("divider_color");
        horizontalDivider = getProperties().getString("horizontal_divider");
        verticalDivider = getProperties().getString("vertical_divider");

        dividerSize = 0;
        // vertical_divider takes priority over divider; with neither, dividers have zero height.
        if (!TextUtils.isEmpty(verticalDivider)) {
            dividerSize = StyleApplier.dpToPx(context, StyleApplier.stripDpSuffix(verticalDivider));
        } else if (!TextUtils.isEmpty(divider)) {
            dividerSize = StyleApplier.dpToPx(context, StyleApplier.stripDpSuffix(divider));
        }

        StyleApplier.applyStyle(context, getProperties(), this);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void layoutChildren(List<TemplateComponent> children) {
        if (container != null) {
            // Adds every child's view in list order without dividers and logs each view's class
            // name.
            for (TemplateComponent child : children) {
                container.addView(child.createView());
                DSPLog.info("VerticalFixed add view:" + child.createView().getClass().getName());
            }
        }
    }

    @Override
    public void onChildAdded(TemplateComponent child) {
        if (container != null && (child != null) && (child.createView() != null)) {
            container.addView(child.createView());
            addedCount++;
            // A divider follows each child but the last, so three children give child, divider,
            // child, divider, child.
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

        // Dividers fill the width and are dividerSize tall.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerSize));
        container.addView(divider);
    }
}
