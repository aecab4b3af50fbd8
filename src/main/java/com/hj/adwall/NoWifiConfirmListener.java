/*
 * Confirm button of the no-wifi warning. It starts the APK download over the current network and
 * closes the info dialog.
 */
package com.hj.adwall;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hj.adwall.http.NetworkController;

class NoWifiConfirmListener implements DialogInterface.OnClickListener{

	final DownloadClickListener downloadListener;
	
	NoWifiConfirmListener(DownloadClickListener downloadListener){
		this.downloadListener = downloadListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// Network state is checked again because the connection can drop while the warning is
		// open.
		if (NetworkController
				.getInstance(downloadListener.dialog.context)
				.isNetworkConnected()) {
			downloadListener.dialog.activity.downloadApk(downloadListener.dialog.bubbleItem);
			// The info dialog closes only when the download starts; otherwise it stays open behind
			// the toast.
			downloadListener.dialog.dismiss();
		} else {
			Toast toast = Toast.makeText(
					downloadListener.dialog.context,
					downloadListener.dialog.activity.getResources()
							.getString(R.string.network_error),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
