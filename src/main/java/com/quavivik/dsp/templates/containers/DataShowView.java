/*
 * A template container backed by a LinearLayout, whose orientation comes from the direction
 * property and whose background can be loaded from a background_image URL through
 * BackgroundImageListener. As children are added it sums their getHeight() values. The element
 * classes return these as 0 or 1 flags, and the layout hides itself once every expected child has
 * arrived with a total of 0.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.TemplateContainer;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.restvolley.image.ImageLoader;

import java.util.List;

public class DataShowView extends TemplateContainer {
	
	private static final String HORIZONTAL_ORIENTATION = "horizontal";
	/**
	 * Counts children added so far; it is compared with getChildCount() to detect the last one.
	 */
	private int addedCount = 0;
	/**
	 * Running sum of the children's getHeight() flags; it stays 0 while no child has data.
	 */
	private int visibleSum = 0;

	/**
	 * Package-visible so BackgroundImageListener can set its background.
	 */
	LinearLayout layout;
	public Context context;
	
	public DataShowView(Context context){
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
		String bgImg = getProperties().getString("background_image");
		// Only the exact string "horizontal" selects HORIZONTAL; null, empty or any other value
		// gives VERTICAL.
		layout.setOrientation(TextUtils.equals(direction, HORIZONTAL_ORIENTATION) ? 
				LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

		if (!TextUtils.isEmpty(bgImg)){
			ImageLoader.getInstance(context).loadImage(bgImg, new BackgroundImageListener(this) );
		}
	}

	@Override
	public void onChildAdded(TemplateComponent child) {
		if (layout != null && child != null && child.createView() != null) {
			layout.addView(child.createView());
			addedCount++;
			visibleSum +=  child.getHeight();
			// 所有子元素添加完成后，若都没有数据则隐藏
			if (addedCount == getChildCount()) {
				// Example: an ImageElement with no URL, a TextElement with an empty tag and a
				// ViewElement all report 0, so when the third of three children arrives the sum is
				// 0 and the layout becomes GONE. One text child with data makes it VISIBLE.
				layout.setVisibility(visibleSum == 0 ? View.GONE : View.VISIBLE);
			}
		}
	}

}
