/*
 * Puts a bubble back on the wall when its app info dialog closes. It re-adds the bubble to the
 * wall layout, makes it and its icon visible, picks a background from the app's download state and
 * enables it again.
 */
package com.hj.adwall;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;
import com.hj.adwall.utils.SpreadUtils;

class BubbleRestoreDismissListener implements DialogInterface.OnDismissListener{

	final WallHandler handler;
	final ADBubble bubble;
	final AdBubbleInfo item;
	
	BubbleRestoreDismissListener(WallHandler handler,ADBubble bubble,AdBubbleInfo item){
		this.handler = handler;
		this.bubble = bubble;
		this.item = item;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// When the wall layout is gone the bubble stays removed and disabled.
		if (handler.activity.bubbleWallLayout != null) {
			Log.d("ADWallActivity", "add adv view");
			// addView only works because WallHandler removed the bubble from this layout before
			// opening the dialog.
			handler.activity.bubbleWallLayout.addView(bubble);
			bubble.setVisibility(View.VISIBLE);
			// Any result other than -1 selects the downloading background.
			if (SpreadUtils.getDownLoadingTaskm(item.getAppName()) != -1) {
				bubble.setBackgroundResource(R.drawable.bubbledownloadingbg);
			} else {
				bubble.setBackgroundResource(R.drawable.bubblebg);
			}
			bubble.getImageView().setVisibility(View.VISIBLE);
			bubble.setEnabled(true);
		}
	}
}
