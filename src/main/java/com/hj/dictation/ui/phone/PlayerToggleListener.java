/*
 * Click handler that switches the player panel between visible and gone, and marks iv_hidePlayer
 * selected while the panel is hidden.
 */
package com.hj.dictation.ui.phone;

import android.view.View;

/**
 * 收起/展开播放器面板
 */
class PlayerToggleListener implements View.OnClickListener {

	final DictationDetailActivity activity;

	PlayerToggleListener(DictationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new state is the opposite of the current visibility as reported by isVisible.
		boolean show = !activity.isVisible(activity.ll_playerArea);
		activity.ll_playerArea.setVisibility(show ? View.VISIBLE : View.GONE);
		activity.iv_hidePlayer.setSelected(!show);
	}
}
