package com.hj.dictation.ui.view;

import android.view.View;

/**
 * Lets a tap anywhere on a SettingItemView row flip its checkbox and report the new state to the
 * row's listener.
 */
class ClickToggleListener implements View.OnClickListener {
	final SettingItemView owner;

	ClickToggleListener(SettingItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// toggle also fires the checkbox's own forwarder, so the listener is reached from both
		// paths.
		owner.checkBox.toggle();
		if (owner.checkedListener != null) {
			owner.checkedListener.onCheckedChanged(owner.checkBox, owner.checkBox.isChecked());
		}
	}
}
