/*
 * Cancel button of the no-wifi warning; choosing it starts no download.
 */
package com.hj.adwall;

import android.content.DialogInterface;

class NoWifiCancelListener implements android.content.DialogInterface.OnClickListener{

	final DownloadClickListener downloadListener;
	
	NoWifiCancelListener(DownloadClickListener downloadListener){
		this.downloadListener = downloadListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {

	}
}
