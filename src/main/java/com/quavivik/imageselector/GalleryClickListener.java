/*
 * Handles a tap on the album entry of the chooser dialog. It first dismisses the dialog held by
 * ImageSelector and sets that field to null. It then starts SelectCameraOrAlbumBlankActivity in
 * album mode, passing the already picked list and the pick limit. The dialog must still be set
 * from showChooseDialog, and the context must be an Activity for the launch cast to succeed.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 点击事件：打开系统图库选取图片
 */
class GalleryClickListener implements View.OnClickListener {

	final ImageSelector imageSelector;
	final Context context;
	final int maxCount;
	final ArrayList selectedList;

    /**
     * 构造方法
     * @param imageSelector ImageSelector的实例
     * @param context 当前context
     * @param selectedList 已选定的图片
     * @param maxCount 选取的最大数目
     */
	GalleryClickListener(ImageSelector imageSelector, Context context, ArrayList selectedList, int maxCount) {
		this.imageSelector = imageSelector;
		this.context = context;
		this.selectedList = selectedList;
		this.maxCount = maxCount;
	}

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View v) {
		imageSelector.dialog.dismiss();
		imageSelector.dialog = null;
		SelectCameraOrAlbumBlankActivity.startWithPickedList((Activity) context, selectedList, maxCount, ImageSelector.TYPE_ALBUM);
	}
}
