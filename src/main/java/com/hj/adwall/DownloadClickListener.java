/*
 * Handles the download button in the app info dialog. The ad's action URL is checked first, then
 * network state, then whether the URL names an APK. A valid APK link downloads right away on wifi;
 * on any other network a confirm dialog is shown first. Each failing case shows a toast, and the
 * info dialog stays open.
 */
package com.hj.adwall;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hj.adwall.ADWallActivity.AppInfoDialog;
import com.hj.adwall.http.NetworkController;
import com.quavivik.bisdk.legacy.LegacyBI;

/**
 * 下载按钮点击事件处理
 */
class DownloadClickListener implements View.OnClickListener {

	final AppInfoDialog dialog;
	
	DownloadClickListener(AppInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (ADWallActivity.sShowAds) {
			LegacyBI.trackEventWithParams("Bi_adwall_download_onclick",
					dialog.activity.buildEventParams(dialog.bubbleItem));
		}
		// A URL is rejected when it is empty, when isHttpUrl fails, or when the action type is 0.
		if (TextUtils.isEmpty(dialog.bubbleItem.getActionUrl())
				|| !dialog.activity.isHttpUrl(dialog.bubbleItem.getActionUrl())
				|| dialog.bubbleItem.getActionType() == 0) {
			Toast.makeText(
					dialog.context,
					dialog.activity.getResources().getString(
							R.string.toast_downloading_unaction),
					Toast.LENGTH_SHORT).show();
			Log.e("ADWallActivity", "get Action Uri is NuLL!!!");
		} else if (NetworkController.getInstance(dialog.context)
				.isNetworkConnected()) {
			// 当触发的是下载事件时,如果当前使用的网络非wifi,提醒用户
			if (dialog.bubbleItem.getActionUrl().trim().toLowerCase()
					.endsWith(".apk")) {
				// The URL is trimmed and lower-cased before the suffix test, so "Game.APK " counts
				// as an APK link.
				if (NetworkController.getInstance(dialog.context)
						.isWifiConnected()) {
					dialog.activity.downloadApk(dialog.bubbleItem);
					// The dialog is dismissed only after a download starts.
					dialog.dismiss();
				} else {
					// Confirming goes to NoWifiConfirmListener; cancelling starts no download.
					new AlertDialog.Builder(dialog.context)
							.setTitle(
									dialog.context.getResources().getString(
											R.string.no_wifi_connected))
							.setPositiveButton(
									dialog.context.getResources().getString(
											android.R.string.ok),
									new NoWifiConfirmListener(DownloadClickListener.this))
							.setNegativeButton(
									dialog.context.getResources().getString(
											android.R.string.cancel),
									new NoWifiCancelListener(DownloadClickListener.this)).create()
							.show();
				}
			} else {
				// A valid URL that does not end in .apk gets the same toast as an invalid action.
				Toast toast = Toast.makeText(
						dialog.context,
						dialog.activity.getResources().getString(
								R.string.toast_downloading_unaction),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			// With no network at all, the toast reports a network error.
			Toast toast = Toast.makeText(
					dialog.context,
					dialog.activity.getResources().getString(
							R.string.network_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
