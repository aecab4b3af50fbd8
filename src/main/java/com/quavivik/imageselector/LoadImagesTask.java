/*
 * Loads recent images through the fragment's mPhonePictureHelper in onDoInBackground. Then, in
 * onPostExecuteForeground, it installs a new grid adapter, updates the OK button and sets the
 * request view's status.
 */
package com.quavivik.imageselector;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.imageselector.load.LoadStatus;

import java.util.ArrayList;

/**
 * 加载图片的task
 */
class LoadImagesTask extends TaskExecutor.DeprecatedTask {

	final SelectImagesFragment fragment;

	LoadImagesTask(SelectImagesFragment fragment, Void param) {
		super(param);
		this.fragment = fragment;
	}

	protected ArrayList<ImageItem> loadImages(Void param) {
		return fragment.mPhonePictureHelper.loadRecentImages();
	}

	protected void showImages(ArrayList<ImageItem> result) {
		// An empty list keeps the existing grid adapter and only switches the request view to its
		// no-data status.
		if (result.size() > 0) {
			fragment.mSelectPhotosGridViewAdapter =
					new SelectImagesGridViewAdapter(fragment.getActivity(), result, fragment.mActivity.getSelectedImageList(), fragment.mMaxImagesCount);
			fragment.mSelectPictureGridView.setAdapter(fragment.mSelectPhotosGridViewAdapter);
			if (fragment.isAdded()) {
				// getString needs the fragment attached, hence the isAdded check. The count is
				// appended to the label, so with 2 picked of 9 the button shows the OK text
				// followed by 2/9.
				fragment.mSelectOKButton.setText(String.format(fragment.getString(R.string.image_selector_dialog_ok) + "%s/%s",
						fragment.mActivity.getSelectedImageList().size(), fragment.mMaxImagesCount));
			}
			fragment.mSelectOKButton.setEnabled(fragment.mActivity.getSelectedImageList().size() > 0);
			fragment.mDataRequestView.setStatus(LoadStatus.STATUS_SUCCESS);
		} else {
			fragment.mDataRequestView.setStatus(LoadStatus.STATUS_NO_DATA);
		}
	}

	@Override
	protected Object onDoInBackground(Object param) {
		return loadImages((Void) param);
	}

	@Override
	protected void onPostExecuteForeground(Object result) {
		showImages((ArrayList<ImageItem>) result);
	}
}
