package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.BitmapPostProcessor;

/**
 * Wraps one options builder. Calling build() replaces it with a fresh one, which drops every
 * setting made so far.
 */
public class ImageOptionsBuilder implements ImageRequestBuilder
{
	private com.b.a.b.c_2.a_2 builder;

	/**
	 * Kept here so getPostProcessor can return what was last set.
	 */
	private BitmapPostProcessor keyGenerator;

	public static ImageOptionsBuilder create()
	{
		return new ImageOptionsBuilder();
	}

	public ImageOptionsBuilder()
	{
		build();
	}

	@Override
	public ImageRequestBuilder setLoadingResource(int resource)
	{
		this.builder.b(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setLoadingDrawable(Drawable drawable)
	{
		this.builder.a(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setFailureResource(int resource)
	{
		this.builder.c(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setFailureDrawable(Drawable drawable)
	{
		this.builder.c(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setEmptyResource(int resource)
	{
		this.builder.d(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setEmptyDrawable(Drawable drawable)
	{
		this.builder.c(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setCacheInMemory(boolean cacheInMemory)
	{
		this.builder.b(cacheInMemory);
		return this;
	}

	@Override
	public ImageRequestBuilder setCacheOnDisk(boolean cacheOnDisk)
	{
		this.builder.d(cacheOnDisk);
		return this;
	}

	@Override
	public ImageRequestBuilder setDisplayer(ImageDisplayer displayer)
	{
		// The enum is passed to its own build method, so only the displayer argument decides the
		// result.
		this.builder.a(displayer.build(displayer));
		return this;
	}

	@Override
	public ImageRequestBuilder setBitmapConfig(Bitmap.Config config)
	{
		this.builder.a(config);
		return this;
	}

	@Override
	public ImageRequestBuilder setCacheFlags(int maxImageWidthForMemoryCache, boolean addShadow, boolean isProfile, boolean forceHeight)
	{
		this.builder.a(new com.b.a.b.c.b_2(maxImageWidthForMemoryCache, addShadow, isProfile, forceHeight));
		return this;
	}

	@Override
	public ImageRequestBuilder setPostProcessor(BitmapPostProcessor postProcessor)
	{
		this.keyGenerator = postProcessor;
		this.builder.a(postProcessor);
		return this;
	}

	@Override
	public BitmapPostProcessor getPostProcessor()
	{
		return this.keyGenerator;
	}

	@Override
	public ImageRequestBuilder build()
	{
		this.builder = new com.b.a.b.c_2.a_2();
		return this;
	}

	@Override
	public com.b.a.b.c_2 getDisplayOptions()
	{
		// Recreates the builder if it is missing, so this never dereferences null.
		if (this.builder == null)
		{
			build();
		}
		return this.builder.d();
	}
}
