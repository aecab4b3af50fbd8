/*
 * Handles taps on ad bubbles. It reports the tap when ads are shown, then acts on the app's
 * install state. If the app is installed it opens the app, passing the ad's scheme as intent data
 * when one is set. If it is not installed it disables the bubble and sends a click message
 * carrying the bubble's position to the activity's handler.
 */
package com.hj.adwall;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.hj.adwall.ui.ADBubble;
import com.hj.adwall.ui.AdBubbleInfo;
import com.quavivik.bisdk.legacy.LegacyBI;

/**
 * 气泡点击事件处理操作,启动本地应用或者发送气泡点击消息
 */

class BubbleClickListener implements View.OnClickListener{

	final ADWallActivity activity;

	BubbleClickListener(ADWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Analytics are sent only while the static sShowAds flag is set; the click itself is
		// handled either way.
		if (ADWallActivity.sShowAds) {
			LegacyBI.trackEventWithParams("Bi_adwall_bubble_click",
					activity.buildEventParams(((ADBubble) v).getAdInfo()));
		}
		switch (((ADBubble) v).getAdInfo().getApkType(activity)) {
		case AdBubbleInfo.TYPE_INSTALLED:
			// Returns null when the package has no launchable activity, and then the tap does
			// nothing.
			Intent appIntent = activity.getPackageManager()
					.getLaunchIntentForPackage(
							((ADBubble) v).getAdInfo().getPackageName());
			if (appIntent != null) {
				String params = ((ADBubble) v).getAdInfo().getScheme();
				if (!TextUtils.isEmpty(params)) {
					appIntent.setData(Uri.parse(params));
				}
				// FLAG_ACTIVITY_NEW_TASK replaces any flags already set on the launch intent.
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(appIntent);
			}
			break;
		case AdBubbleInfo.TYPE_NOT_INSTALLED:
			// Disabling the bubble blocks repeat taps while its message is handled; the view's tag
			// must hold an Integer or the cast fails.
			v.setEnabled(false);
			((ADBubble) v).sendClickMessage(activity.mainHandler,
					((Integer) v.getTag()).intValue());
			break;
		default:
			break;
		}
	}

}
