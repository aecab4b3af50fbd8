package com.quavivik.imagerequest;

import android.view.View;

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
public abstract class EmptyImageListener extends ImageRequestListener
{
	@Override
	public void b(String imageUri, View view)
	{
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason)
	{
	}

	@Override
	public void a(String imageUri, View view)
	{
	}

	@Override
	public void onImageReady(String path, View imageView)
	{
	}
}
