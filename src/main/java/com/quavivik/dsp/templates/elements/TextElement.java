/*
 * A template text component on a TextView. bindData applies shared styles and sets the text from
 * the view's data_bind tag. It then applies the optional line counts, font size, colour, style,
 * alignment and ellipsizing read from the properties. parseGravity turns alignment strings such as
 * "left" or "center|bottom" into Gravity flags, and getHeight reports whether any text is bound.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.templates.TemplateComponent;
import com.quavivik.dsp.templates.util.StyleApplier;

import java.util.HashMap;

public class TextElement extends TemplateComponent {
	
	public static final String STYLE_BOLD = "bold";
	public static final String STYLE_ITALIC = "italic";
	public static final String STYLE_NORMAL = "normal";
	public static final String ALIGN_LEFT = "left";
	public static final String ALIGN_RIGHT = "right";
	public static final String ALIGN_TOP = "top";
	public static final String ALIGN_BOTTOM = "bottom";
	public static final String ALIGN_CENTER = "center";
	public static final String ELLIPSIZE_OMIT = "omit";
	public static final String TEXT_CROP = "crop";
	public static final String GRAVITY_SEPARATOR = "|";
	/**
	 * Maps alignment names to Gravity constants; only these five names are recognised.
	 */
	private static HashMap<String, Integer> GRAVITY_MAP = new HashMap<String, Integer>();
	
	static {
		GRAVITY_MAP.put(ALIGN_LEFT, Gravity.LEFT);
		GRAVITY_MAP.put(ALIGN_RIGHT, Gravity.RIGHT);
		GRAVITY_MAP.put(ALIGN_TOP, Gravity.TOP);
		GRAVITY_MAP.put(ALIGN_BOTTOM, Gravity.BOTTOM);
		GRAVITY_MAP.put(ALIGN_CENTER, Gravity.CENTER);
	}
	
	private TextView textView;

	public Context context;

	public TextElement(Context context) {
		this.context = context;
		textView = new TextView(this.context);
	}
	
	@Override
	public View createView() {
		return textView;
	}
	
	@Override
	protected void bindData() {
		if (textView != null) {
			StyleApplier.applyStyle(context, getProperties(), this);
			String text = AdClickHandler.stringOf(textView.getTag(R.id.data_bind));
			String fontSize = getProperties().getString("font_size");
			String fontColor = getProperties().getString("font_color");
			String style = getProperties().getString("font_style");
			String align = getProperties().getString("align");
			String ellipsize = getProperties().getString("ellipsize");
			String lines = getProperties().getString("lines");
			String maxLines = getProperties().getString("max_lines");
			
			textView.setText(text);

			if (!TextUtils.isEmpty(lines)) {
				int l = StyleApplier.toInt(lines);
				if (l > 0) {
					textView.setLines(l);
				}
			}
			
			// setLines fixes both the minimum and maximum line count, so a max_lines applied after
			// it overrides the maximum. A count of 0 or less is ignored.
			if (!TextUtils.isEmpty(maxLines)) {
				int maxLine = StyleApplier.toInt(maxLines);
				if (maxLine > 0) {
					textView.setMaxLines(maxLine);
				}
			}
			
			if (!TextUtils.isEmpty(fontSize)) {
				// The single-argument setTextSize treats the number as scaled pixels, the TextView
				// default unit.
				textView.setTextSize(StyleApplier.toInt(fontSize));
			}
			if (!TextUtils.isEmpty(fontColor)) {
				textView.setTextColor(StyleApplier.parseColor(fontColor));
			}

			// Any value other than bold or italic, including none, resets the style to NORMAL.
			if (TextUtils.equals(style, STYLE_BOLD)) {
				textView.setTypeface(null, Typeface.BOLD);
			} else if (TextUtils.equals(style, STYLE_ITALIC)) {
				textView.setTypeface(null, Typeface.ITALIC);
			} else {
				textView.setTypeface(null, Typeface.NORMAL);
			}

			textView.setGravity(parseGravity(align));
			
			// Only "omit" turns on end ellipsizing; other values leave the TextView's current
			// setting.
			if (TextUtils.equals(ellipsize, ELLIPSIZE_OMIT)) {
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
	}

	/**
	 * Returns a 0-or-1 flag, not pixels: 0 when there is no tag or its string form is empty.
	 * DataShowView sums this flag to decide its visibility.
	 */
	@Override
	public int getHeight() {
		Object tag = textView.getTag(R.id.data_bind);
		return tag == null || TextUtils.isEmpty(String.valueOf(tag)) ? 0 : 1;
	}
	
	/**
	 * Example: "center|bottom" gives CENTER|BOTTOM and "left" gives LEFT, while "left|middle",
	 * "left|" (which splits to one part) or "a|b|c" match no rule and give START.
	 */
	private static int parseGravity(String align) {
		int gravity = Gravity.START;
		
		if (!TextUtils.isEmpty(align)) {
			if (align.contains(GRAVITY_SEPARATOR)) {
				// The separator is escaped because split takes a regular expression, where a bare
				// | means alternation.
				String[] gravityStrings = align.split("\\" + GRAVITY_SEPARATOR);
			
				if (gravityStrings.length == 2) {
					Integer g0 = GRAVITY_MAP.get(gravityStrings[0]);
					Integer g1 = GRAVITY_MAP.get(gravityStrings[1]);
					if (g0 != null && g1 != null) {
						gravity = g0 | g1;
					}
				}
			} else {
				Integer g = GRAVITY_MAP.get(align);
				if (g != null) {
					gravity = g;
				}
			}
		}

		return gravity;
	}
}
