package com.hj.dictation.ui.view;

import android.widget.CompoundButton;

/**
 * Relays checkbox state changes to the owning SettingItemView's listener, reading the field on
 * each event so a listener set later still receives them.
 */
class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {
	final SettingItemView owner;

	CheckChangeForwarder(SettingItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (this.owner.checkedListener != null) {
			this.owner.checkedListener.onCheckedChanged(buttonView,
					isChecked);
		}
	}
}
