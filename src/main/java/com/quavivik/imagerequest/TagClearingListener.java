package com.quavivik.imagerequest;

import android.view.View;

/**
 * Clears the view's URI tag in the three-argument callback, so needsReload treats the view as
 * needing a load again.
 */
final class TagClearingListener extends com.b.a.b.f.d_2
{
	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason)
	{
		super.a(imageUri, view, failReason);
		ImageRequest.clearTag(view);
	}
}
