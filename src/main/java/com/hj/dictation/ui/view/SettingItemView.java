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

/**
 * Row with a title, an optional subtitle and a checkbox; tapping the row toggles the checkbox and
 * reports the change.
 */
public class SettingItemView extends RelativeLayout {
	private TextView titleView;
	private TextView subtitleView;
	CheckBox checkBox;
	CompoundButton.OnCheckedChangeListener checkedListener;

	public SettingItemView(Context context) {
		this(context, null);
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SettingItemView(Context paramContext, AttributeSet attrs,
			int defStyle) {
		super(paramContext, attrs, defStyle);

		// Inflates with attachToRoot true, so the layout's views become children of this row. They
		// must exist before the lookups below.
		LayoutInflater.from(paramContext).inflate(R.layout.setting_item_layout,
				this, true);
		titleView = (TextView) findViewById(R.id.setting_title);
		subtitleView = (TextView) findViewById(R.id.setting_subtitle);
		checkBox = (CheckBox) findViewById(R.id.setting_checkbox);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(attrs,
				R.styleable.SettingItemView);
		if (localTypedArray != null) {
			// Only attributes actually set in XML are visited; unset ones keep the layout
			// defaults.
			int index = localTypedArray.getIndexCount();
			for (int i = 0; i < index; i++) {
				int j = localTypedArray.getIndex(i);
				// Indexes 0 and 1 are booleans for checkbox and subtitle visibility; 2 and 3 are
				// the title and subtitle text.
				if (j == 0) {
					boolean bool = localTypedArray.getBoolean(j, false);
					setCheckBoxVisible(bool);
				} else if (1 == j) {
					boolean bool = localTypedArray.getBoolean(j, false);
					setSubtitleVisible(bool);
				} else if (2 == j) {
					String str = localTypedArray.getString(j);
					titleView.setText(str);
				} else if (3 == j) {
					String str = localTypedArray.getString(j);
					subtitleView.setText(str);
				}
			}
			localTypedArray.recycle();
		}

		checkBox.setOnCheckedChangeListener(new CheckChangeForwarder(this));

		setOnClickListener(new ClickToggleListener(this));
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener paramOnCheckedChangeListener) {
		this.checkedListener = paramOnCheckedChangeListener;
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

	public void setChecked(boolean paramBoolean) {
		checkBox.setChecked(paramBoolean);
	}

	public void toggle() {
		checkBox.setChecked(!checkBox.isChecked());
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void setEnabled(boolean paramBoolean) {
		super.setEnabled(paramBoolean);
		// Disabled rows use one shared color for title and subtitle, and the checkbox is disabled
		// too.
		titleView.setTextColor(paramBoolean ? -15658735 : -6316129);
		subtitleView.setTextColor(paramBoolean ? -10461088 : -6316129);
		checkBox.setEnabled(paramBoolean);
	}
}
