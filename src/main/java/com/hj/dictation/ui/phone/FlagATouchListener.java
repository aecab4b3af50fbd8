/*
 * Lets the user drag the start marker horizontally. Each touch first refreshes the activity's left
 * and right limits. A down event shows the marker's time label and records the finger position.
 * Each move shifts the marker by the finger's delta, kept within the limits, and up hides the
 * label.
 */
package com.hj.dictation.ui.phone;

import android.view.MotionEvent;
import android.view.View;

/**
 * 起点按钮拖拽监听器
 */
class FlagATouchListener implements View.OnTouchListener {

	final DictationDetailActivity activity;
	
	FlagATouchListener(DictationDetailActivity activity){
		this.activity = activity;
	}
	
	int lastX;// 上一次拖拽移动的x坐标
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setLeftRightLimit(v);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			activity.tv_flagATime.setVisibility(View.VISIBLE);
			lastX = (int) event.getRawX();// 刚按下时记录当前手指位置
			break;
		case MotionEvent.ACTION_MOVE:// 滑动
			// 手指移动的距离 = 手指移动的当前位置 - 上次手指移动的位置
			int dx = (int) event.getRawX() - lastX;
			int l = v.getLeft() + dx;
			if (activity.isVisible(activity.ibtn_flagB)) {
				// While the end marker is shown, a move that would bring the start marker within
				// minimumDistance of it is dropped. For example, with minimumDistance 20 and the
				// end marker's left at 300, any l above 280 is ignored. lastX is not updated, so
				// the next move measures from the old position.
				if (l - activity.ibtn_flagB.getLeft() > -1 * activity.minimumDistance) {
					break;
				}
			}
			int t = v.getTop();
			int r = l + v.getWidth();
			int b = v.getBottom();
			// Clamping keeps the width fixed: one edge is pinned to leftLimit or rightLimit and
			// the other is recomputed from the width.
			if (l < activity.leftLimit) {
				l = activity.leftLimit;
				r = l + v.getWidth();
			}
			if (r > activity.rightLimit) {
				r = activity.rightLimit;
				l = r - v.getWidth();
			}
			v.layout(l, t, r, b);
			// The clamped left edge, not the raw one, is passed to the time label and to the start
			// position.
			activity.setFlagTimePos(activity.tv_flagATime, l, t, r, b);
			activity.changeStartPos(l);
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			activity.tv_flagATime.setVisibility(View.INVISIBLE);
			break;
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
