/*
 * A template container backed by a CornerRelativeLayout. bindData applies shared styles, then
 * reads the corner and background_color properties to set the layout's clip radius and fill
 * colour. Children are added to the layout through the plain addView call.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.util.StyleApplier;

import java.util.List;

public class RelativeLayoutContainer extends TemplateContainer {

	private CornerRelativeLayout layout;
	public Context context;
	
	public RelativeLayoutContainer(Context context){
		this.context= context;
		layout = new CornerRelativeLayout(context);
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
		String radius = getProperties().getString("corner");
		String bgColor = getProperties().getString("background_color");
		// Empty or missing values keep the defaults of 0: square corners and a transparent fill.
		if (!TextUtils.isEmpty(radius)) {
			layout.setCornerRadius(StyleApplier.toFloat(radius));
		}
		if (!TextUtils.isEmpty(bgColor)) {
			layout.setFillColor(StyleApplier.parseColor(bgColor));
		}
	}

	@Override
	public void onChildAdded(TemplateComponent child) {
		if (layout != null && child != null && child.createView() != null) {
			layout.addView(child.createView());
		}
	}

}
