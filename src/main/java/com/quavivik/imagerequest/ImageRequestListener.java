package com.quavivik.imagerequest;

import android.view.View;

/**
 * Forwards the three-argument callback to onImageReady and drops failReason.
 */
public abstract class ImageRequestListener implements com.b.a.b.f.a_2
{
	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason)
	{
		onImageReady(imageUri, view);
	}

	public abstract void onImageReady(String path, View imageView);
}
