/*
 * Handles a tap on a folder row. It closes the fragment's folder popup, loads that folder's images
 * into the grid adapter, shows the folder name as the album title and stores the row position as
 * the current one.
 */
package com.quavivik.imageselector;

import android.view.View;

/**
 * 图片文件夹点击事件
 */
class FolderClickListener implements View.OnClickListener {

	final SelectImagesFragment.FolderAdapter adapter;
	final ImageFolder folder;
	final int position;

	FolderClickListener(SelectImagesFragment.FolderAdapter adapter, ImageFolder folder, int position) {
		this.adapter = adapter;
		this.folder = folder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.mPopupWindow.dismiss();
		adapter.fragment.mSelectPhotosGridViewAdapter.setData(folder.images);
		adapter.fragment.mAlbumTextView.setText(folder.name);
		adapter.fragment.mCurrentPosition = position;
	}
}
