/*
 * Ready-made option builders: a default with memory and disk caching, RGB_565 bitmaps and
 * NONE_SAFE scaling, variants that swap only the placeholder images, and one built around a
 * caller's resource.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;

public class ImageOptionsPresets
{
	public static ImageRequestBuilder defaultOptions()
	{
		ImageOptionsBuilder builder = ImageOptionsBuilder.create();
		builder.setCacheInMemory(true).setCacheOnDisk(true).setLoadingResource(R.drawable.pic_default_dark_middle).setEmptyResource(R.drawable.pic_default_dark_middle).setFailureResource(R.drawable.pic_default_dark_middle).setBitmapConfig(Bitmap.Config.RGB_565).setDisplayer(ImageDisplayer.NONE_SAFE);
		return builder;
	}

	public static ImageRequestBuilder avatarOptions()
	{
		// Builds on the default, so only the three placeholder images change.
		ImageRequestBuilder builder = defaultOptions();
		builder.setLoadingResource(R.drawable.pic_avatar_default).setEmptyResource(R.drawable.pic_avatar_default).setFailureResource(R.drawable.pic_avatar_default);
		return builder;
	}

	public static ImageRequestBuilder bigOptions()
	{
		ImageRequestBuilder builder = defaultOptions();
		builder.setLoadingResource(R.drawable.pic_default_large).setEmptyResource(R.drawable.pic_default_large).setFailureResource(R.drawable.pic_default_large);
		return builder;
	}

	public static ImageRequestBuilder resourceOptions(int resource)
	{
		// Starts from a fresh builder, so no bitmap config or scale type is set and the loader's
		// defaults apply.
		ImageRequestBuilder builder = ImageOptionsBuilder.create();
		builder.setLoadingResource(resource).setEmptyResource(resource).setFailureResource(resource).setCacheInMemory(true).setCacheOnDisk(true);
		return builder;
	}
}
