/*
 * Fluent wrapper around the image loader's DisplayImageOptions.Builder: setters write straight
 * into the wrapped builder, and getDisplayOptions turns the current settings into options. The
 * post-processor is also kept in a field, because the wrapped builder stores it only as a
 * displayer.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.BitmapPostProcessor;

public class ImageOptionsBuilder implements ImageRequestBuilder
{
	private com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder;

	private BitmapPostProcessor postProcessor;

	public static ImageOptionsBuilder create()
	{
		return new ImageOptionsBuilder();
	}

	public ImageOptionsBuilder()
	{
		// build allocates the wrapped builder, so every setter can run right after construction.
		build();
	}

	@Override
	public ImageRequestBuilder setLoadingResource(int resource)
	{
		this.builder.showImageOnLoading(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setLoadingDrawable(Drawable drawable)
	{
		this.builder.showImageOnLoading(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setFailureResource(int resource)
	{
		this.builder.showImageOnFail(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setFailureDrawable(Drawable drawable)
	{
		this.builder.showImageOnFail(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setEmptyResource(int resource)
	{
		this.builder.showImageForEmptyUri(resource);
		return this;
	}

	@Override
	public ImageRequestBuilder setEmptyDrawable(Drawable drawable)
	{
		this.builder.showImageForEmptyUri(drawable);
		return this;
	}

	@Override
	public ImageRequestBuilder setCacheInMemory(boolean cacheInMemory)
	{
		this.builder.cacheInMemory(cacheInMemory);
		return this;
	}

	@Override
	public ImageRequestBuilder setCacheOnDisk(boolean cacheOnDisk)
	{
		this.builder.cacheOnDisk(cacheOnDisk);
		return this;
	}

	@Override
	public ImageRequestBuilder setDisplayer(ImageDisplayer displayer)
	{
		this.builder.imageScaleType(displayer.build(displayer));
		return this;
	}

	@Override
	public ImageRequestBuilder setBitmapConfig(Bitmap.Config config)
	{
		this.builder.bitmapConfig(config);
		return this;
	}

	@Override
	public ImageRequestBuilder setFadeInDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory)
	{
		this.builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory));
		return this;
	}

	@Override
	public ImageRequestBuilder setPostProcessor(BitmapPostProcessor postProcessor)
	{
		this.postProcessor = postProcessor;
		// The processor and the fade-in go into the same displayer slot, so whichever of
		// setPostProcessor and setFadeInDisplayer runs last wins.
		this.builder.displayer(postProcessor);
		return this;
	}

	@Override
	public BitmapPostProcessor getPostProcessor()
	{
		return this.postProcessor;
	}

	@Override
	public ImageRequestBuilder build()
	{
		// Replaces the wrapped builder with an empty one, discarding every option set so far;
		// postProcessor is not reset, so getPostProcessor can still return a processor that is no
		// longer applied.
		this.builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		return this;
	}

	@Override
	public com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions()
	{
		if (this.builder == null)
		{
			build();
		}
		// Each call makes a new options object, so setters called afterwards don't change options
		// already returned.
		return this.builder.build();
	}
}
