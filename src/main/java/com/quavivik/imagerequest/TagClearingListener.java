/*
 * Load listener that removes the view's URI tag after a failure, so ImageRequest.needsReload
 * returns true and the same URL can be displayed again.
 */
package com.quavivik.imagerequest;

import android.view.View;

final class TagClearingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		super.onLoadingFailed(imageUri, view, failReason);
		ImageRequest.clearTag(view);
	}
}
