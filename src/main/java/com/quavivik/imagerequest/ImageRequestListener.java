/*
 * Base loading listener that passes a failed load on to onImageReady with the failed URI and view;
 * subclasses implement onImageReady and the remaining callbacks.
 */
package com.quavivik.imagerequest;

import android.view.View;

public abstract class ImageRequestListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		onImageReady(imageUri, view);
	}

	public abstract void onImageReady(String path, View imageView);
}
