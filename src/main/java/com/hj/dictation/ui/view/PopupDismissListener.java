/*
 * Clears the tab's selected arrow whenever the popup closes, by any route, when a tab view was
 * set.
 */
package com.hj.dictation.ui.view;

import android.widget.PopupWindow;

/** 监听popupwindow消失的事件，以恢复顶部小箭头 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CateSelectPopWindow owner;

	PopupDismissListener(CateSelectPopWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (this.owner.tabView != null) {
			this.owner.tabView.setSelectArrowForTabView(false);
		}
	}
}
