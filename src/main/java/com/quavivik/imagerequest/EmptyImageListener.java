/*
 * No-op callbacks, so subclasses override only what they need; the empty onLoadingFailed also
 * stops the parent class from forwarding failures to onImageReady.
 */
package com.quavivik.imagerequest;

import android.view.View;

public abstract class EmptyImageListener extends ImageRequestListener
{
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onImageReady(String path, View imageView)
	{
	}
}
