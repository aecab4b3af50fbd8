/*
 * Drag handler for the end marker. It works like the start-marker handler: it refreshes the
 * limits, shows its time label while pressed, moves the marker by the finger's delta within the
 * limits and passes the new left edge to the activity.
 */
package com.hj.dictation.ui.phone;

import android.view.MotionEvent;
import android.view.View;

/**
 * 终点按钮拖拽监听器
 */
class FlagBTouchListener implements View.OnTouchListener {

	final DictationDetailActivity activity;
	
	FlagBTouchListener(DictationDetailActivity activity){
		this.activity = activity;
	}
	
	int lastX;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setLeftRightLimit(v);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.tv_flagBTime.setVisibility(View.VISIBLE);
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastX;
			int l = v.getLeft() + dx;
			// This check runs whether or not the start marker is visible. A move ending closer
			// than minimumDistance to the start marker's left edge is skipped; with the start
			// marker at 100 and a distance of 20, any l below 120 is rejected.
			if (l - activity.ibtn_flagA.getLeft() < activity.minimumDistance) {
				break;
			}
			int t = v.getTop();
			int r = l + v.getWidth();
			int b = v.getBottom();
			// The distance check uses the unclamped position; clamping then keeps the marker's
			// width inside leftLimit..rightLimit.
			if(l < activity.leftLimit){
				l = activity.leftLimit;
				r = l + v.getWidth();
			}
			if( r > activity.rightLimit){
				r = activity.rightLimit;
				l = r - v.getWidth();
			}
			v.layout(l, t, r, b);
			activity.setFlagTimePos(activity.tv_flagBTime, l, t, r, b);
			activity.changeEndPos(l);
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			activity.tv_flagBTime.setVisibility(View.INVISIBLE);
			break;
		}
		return false;
	}
}
