/*
 * Builds a settings row of title, subtitle and checkbox from an inflated layout, set up from XML
 * attributes or setters. Both checkbox changes and taps anywhere on the row reach the listener set
 * by setOnCheckedChangeListener, through the forwarder and toggle-listener classes.
 */
package com.hj.dictation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.dictation.R;

public class SettingItemView extends RelativeLayout {
	private TextView titleView;
	private TextView subtitleView;
	CheckBox checkBox;
	/**
	 * Read by those classes on each event; may be null.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SettingItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// attachToRoot true makes the layout's views children of this RelativeLayout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.setting_item_layout,
				this, true);
		titleView = (TextView) findViewById(R.id.setting_title);
		subtitleView = (TextView) findViewById(R.id.setting_subtitle);
		checkBox = (CheckBox) findViewById(R.id.setting_checkbox);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SettingItemView);
		if (typedArray != null) {
			int index = typedArray.getIndexCount();
			// getIndexCount covers only the attributes actually given, so unset ones leave the
			// layout's defaults in place.
			for (int i = 0; i < index; i++) {
				int attr = typedArray.getIndex(i);
				if (attr == R.styleable.SettingItemView_sivCheckBoxVisible) {
					boolean visible = typedArray.getBoolean(attr, false);
					setCheckBoxVisible(visible);
				} else if (R.styleable.SettingItemView_sivSubtitleVisible == attr) {
					boolean visible = typedArray.getBoolean(attr, false);
					setSubtitleVisible(visible);
				} else if (R.styleable.SettingItemView_sivTitle == attr) {
					String text = typedArray.getString(attr);
					titleView.setText(text);
				} else if (R.styleable.SettingItemView_sivTitleSubtitle == attr) {
					String text = typedArray.getString(attr);
					subtitleView.setText(text);
				}
			}
			// The array is not used after recycle.
			typedArray.recycle();
		}

		checkBox.setOnCheckedChangeListener(new CheckChangeForwarder(this));

		// A click on the row toggles the checkbox.
		setOnClickListener(new ClickToggleListener(this));
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	public void setTitle(CharSequence text) {
		titleView.setText(text);
	}

	public void setSubtitle(CharSequence text) {
		subtitleView.setText(text);
	}

	public void setCheckBoxVisible(boolean visible) {
		checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSubtitleVisible(boolean visible) {
		subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * CompoundButton calls its listener only when the state changes, so this reaches the row's
	 * listener only on a real change.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void toggle() {
		checkBox.setChecked(!checkBox.isChecked());
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Fixed ARGB colours: the enabled title and subtitle colours differ, while disabled text
		// uses one shared colour.
		titleView.setTextColor(enabled ? -15658735 : -6316129);
		subtitleView.setTextColor(enabled ? -10461088 : -6316129);
		checkBox.setEnabled(enabled);
	}
}
