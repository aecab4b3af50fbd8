/*
 * Handles a tap on the camera entry of the dialog built by ImageSelector.showChooseDialog. It
 * starts SelectCameraOrAlbumBlankActivity in camera mode, then dismisses and clears the shared
 * dialog field. The context must be an Activity, or the cast fails.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 点击事件：点击拍照
 */
class CameraClickListener implements View.OnClickListener {

	final ImageSelector imageSelector;
	final Context context;

    /**
     * 构造方法
     * @param imageSelector ImageSelector的实例
     * @param context 当前context
     */
	CameraClickListener(ImageSelector imageSelector, Context context) {
		this.imageSelector = imageSelector;
		this.context = context;
	}

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View v) {
		SelectCameraOrAlbumBlankActivity.startWithType((Activity) context, ImageSelector.TYPE_CAMERA);
		imageSelector.dialog.dismiss();
		imageSelector.dialog = null;
	}
}
