/*
 * Applies a downloaded bitmap as the background of a DataShowView's LinearLayout.
 * DataShowView.bindData hands it to the image loader when a background_image URL is set.
 */
package com.quavivik.dsp.templates.containers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.image.ImageRequest.ImageResult;
import com.quavivik.restvolley.image.ImageRequest.ResponseListener;

class BackgroundImageListener implements ResponseListener {

	final DataShowView mContainer;

	BackgroundImageListener(DataShowView container) {
		mContainer = container;
	}

	@Override
	public void onResponse(ImageResult response, boolean isCache) {
		if (response != null && response.getBitmap() != null) {
			// API 16 and later use setBackground, and older versions fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mContainer.layout.setBackground(new BitmapDrawable(response.getBitmap()));
			} else {
				mContainer.layout.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
			}
		}
	}

	/**
	 * A failed load leaves the layout's existing background as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		//nothing to do
	}

}
