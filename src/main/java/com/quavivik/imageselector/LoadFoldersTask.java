/*
 * Loads the phone's image folders through the fragment's mPhonePictureHelper in onDoInBackground.
 * In onPostExecuteForeground it passes them, with the list view and request view given at
 * construction, to the fragment's loadFolderData. The loaded list is also stored in
 * fragment.mImageFolders, so the fragment keeps it after the task ends.
 */
package com.quavivik.imageselector;

import android.widget.ListView;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.imageselector.load.DataRequestView;

import java.util.List;

/**
 * 加载文件夹
 */
class LoadFoldersTask extends TaskExecutor.DeprecatedTask {

	final SelectImagesFragment fragment;
	final ListView listView;
	final DataRequestView requestView;

	LoadFoldersTask(SelectImagesFragment fragment, Void param, ListView listView, DataRequestView requestView) {
		super(param);
		this.fragment = fragment;
		this.listView = listView;
		this.requestView = requestView;
	}

	protected List<ImageFolder> loadFolders(Void param) {
		fragment.mImageFolders = fragment.mPhonePictureHelper.loadFolders();
		return fragment.mImageFolders;
	}

	protected void showFolders(List<ImageFolder> result) {
		fragment.loadFolderData(result, listView, requestView);
	}

	@Override
	protected Object onDoInBackground(Object param) {
		return loadFolders((Void) param);
	}

	@Override
	protected void onPostExecuteForeground(Object result) {
		showFolders((List<ImageFolder>) result);
	}
}
