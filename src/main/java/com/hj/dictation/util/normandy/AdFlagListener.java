/*
 * Receives the prepared remote configuration and sets the global AppConfig.sAutoPlay flag. The
 * flag becomes true only when the device runs below Android P and the dsp_AD_app value is exactly
 * "1"; otherwise it is set to false.
 */
package com.hj.dictation.util.normandy;

import android.os.Build;

import com.hj.dictation.AppConfig;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceExtras;

final class AdFlagListener implements DoraemonManager.PreparedListener {


	AdFlagListener() {
	}

	@Override
	public <D extends BaseResource> void onPreparedFinished(D resource) {
		ResourceExtras config = (ResourceExtras) resource;

		String adFlag = config
				.getString("dsp_AD_app");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
				&& adFlag.equals("1")) {
			AppConfig.sAutoPlay = true;
		} else {
			AppConfig.sAutoPlay = false;
		}

	}
}
