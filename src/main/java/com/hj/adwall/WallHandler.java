/*
 * Runs on the activity's main thread and opens an app info dialog for one bubble. Message 105
 * carries the bubble's index in adItems as arg1. The handler removes that bubble from the wall and
 * replaces any dialog already showing. It sizes the new dialog and attaches
 * BubbleRestoreDismissListener, which puts the bubble back when the dialog closes.
 */
package com.hj.adwall;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;

class WallHandler extends Handler {

	final ADWallActivity activity;
	
	WallHandler(ADWallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// arg1 must be a valid index into activity.adItems.
		int pos = msg.arg1;
		switch (msg.what) {
		case 105:
			AdBubbleInfo info = (AdBubbleInfo) activity.adItems.get(pos);
			ADBubble adBubble = info.getBubble();
			adBubble.setVisibility(View.GONE);
			// Clearing the animation stops any press or release animation still running on the
			// bubble.
			adBubble.clearAnimation();

			Log.d("ADWallActivity", "remove adv view");
			activity.bubbleWallLayout.removeView(adBubble);
			// 弹出对话框前先将已经显示的对话框关闭
			if (activity.infoDialog != null && activity.infoDialog.isShowing()) {
				activity.infoDialog.dismiss();
				activity.infoDialog = null;
			}
			activity.infoDialog = activity.new AppInfoDialog(activity, info);
			activity.infoDialog.show();
			WindowManager m = activity.getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = activity.infoDialog
					.getWindow().getAttributes(); // 获取对话框当前的参数值
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			// On a screen 1080 pixels wide, 1080 × 0.94 = 1015.2, which truncates to 1015.
			p.width = (int) (dm.widthPixels * 0.94); // 宽度占屏幕的94%
			activity.infoDialog.getWindow().setAttributes(p); // 设置生效
			// 为对话框添加关闭监听事件，恢复气泡状态
			activity.infoDialog
					.setOnDismissListener(new BubbleRestoreDismissListener(
							this, adBubble, info));
			break;

		default:
			break;
		}
		// Handler's own handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
	}

}
