/*
 * A plain template View whose background can be a top-to-bottom two-colour gradient, taken from
 * the gradient property after shared styles are applied.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.util.StyleApplier;

public class ViewElement extends TemplateComponent {
	
	public static final String SEPARATOR = " ";
	private View view;

	public Context context;

	public ViewElement(Context context) {
		this.context = context;
		view = new View(this.context);
	}

	@Override
	public View createView() {
		return view;
	}

	@Override
	protected void bindData() {
		StyleApplier.applyStyle(context, getProperties(), this);
		//背景色渐变
		String gradient = getProperties().getString("gradient");
		// The value must contain a space. It is split on single spaces, the first two parts become
		// the top and bottom colours and any further parts are ignored.
		if (!TextUtils.isEmpty(gradient) && gradient.trim().contains(SEPARATOR)) {
			String[] colorStrings = gradient.split(SEPARATOR);
			if (colorStrings.length >= 2) {
				int c0 = StyleApplier.parseColor(colorStrings[0]);
				int c1 = StyleApplier.parseColor(colorStrings[1]);
				int[] colors = new int[] {c0, c1};
				GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

				// API 16 and later use setBackground; earlier versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.setBackground(background);
				} else {
					view.setBackgroundDrawable(background);
				}
			}
		}
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
