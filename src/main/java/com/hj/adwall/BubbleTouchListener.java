/*
 * Runs the press animation on touch down and the release animation on up or cancel. Bubbles whose
 * app is not installed get neither animation.
 */
package com.hj.adwall;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;

/**
 * 气泡touch动画处理
 */

class BubbleTouchListener implements View.OnTouchListener{
	final ADWallActivity activity;
	
	BubbleTouchListener(ADWallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("ADWallActivity", "event.getAction() :" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Bubble按下动画
			if (((ADBubble) v).getAdInfo().getApkType(null) != AdBubbleInfo.TYPE_NOT_INSTALLED) {
				v.startAnimation(((ADBubble) v).getAdInfo().getPressAnimation());
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Bubble取消下动画
			if (((ADBubble) v).getAdInfo().getApkType(null) != AdBubbleInfo.TYPE_NOT_INSTALLED) {

				v.startAnimation(((ADBubble) v).getAdInfo()
						.getReleaseAnimation());
			}
		}
		// Returning false leaves the event unconsumed, so the bubble's click listener still fires.
		return false;
	}
}
