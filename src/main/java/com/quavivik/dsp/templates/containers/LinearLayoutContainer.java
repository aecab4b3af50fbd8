/*
 * A template container that wraps a single LinearLayout. bindData applies shared styles and sets
 * the orientation from the direction property, and each child view is appended when onChildAdded
 * is called. layoutChildren does nothing, so the order of onChildAdded calls fixes the order of
 * the children.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.util.StyleApplier;

import java.util.List;

public class LinearLayoutContainer extends TemplateContainer {
	private static final String HORIZONTAL_ORIENTATION = "horizontal";

	private LinearLayout layout;
	public Context context;
	
	public LinearLayoutContainer(Context context){
		this.context= context;
		layout = new LinearLayout(context);
	}
	
	@Override
	protected void layoutChildren(List<TemplateComponent> children) {}

	@Override
	public View createView() {
		return layout;
	}

	@Override
	protected void bindData() {
		StyleApplier.applyStyle(context, getProperties(), this);
		String direction = getProperties().getString("direction");
		// Only exactly "horizontal" gives HORIZONTAL; any other value, including a missing one,
		// gives VERTICAL.
		layout.setOrientation(TextUtils.equals(direction, HORIZONTAL_ORIENTATION) ? 
				LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}

	@Override
	public void onChildAdded(TemplateComponent child) {
		if (layout != null && child != null && child.createView() != null) {
			// The component's own layout params are used when it supplies them; otherwise the
			// plain addView overload is used.
			if (child.getLayoutParams() != null) {
				layout.addView(child.createView(), child.getLayoutParams());
			} else {
				layout.addView(child.createView());
			}
		}
	}

}
