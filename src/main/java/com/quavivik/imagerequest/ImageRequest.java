/*
 * Static front end to the shared Universal Image Loader instance. init must run first to configure
 * it; display calls tag the view with the URL, attach a ConditionalBitmapProcessor, and start the
 * load with a listener that clears the tag on failure. The tag, stored under one resource id, lets
 * needsReload and isTagMatching tell whether a view already shows a given URL or resource.
 */
package com.quavivik.imagerequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quavivik.imagerequest.display.ConditionalBitmapProcessor;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.imagerequest.util.ParseUtils;

import java.io.File;

public class ImageRequest
{
	private static ImageLoader getLoader()
	{
		return ImageLoader.getInstance();
	}

	public static void init(Context context)
	{
		DisplayImageOptions displayOptions = ImageOptionsPresets.defaultOptions().getDisplayOptions();
		// The memory cache gets 13 percent of the app's memory; the disk cache is capped at 200
		// MiB and 300 files, with saved images limited to the screen size.
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(13).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(209715200).diskCacheFileCount(300).diskCacheExtraOptions(DensityUtils.getScreenSize(context).x, DensityUtils.getScreenSize(context).y, null)
				.tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(displayOptions);
		getLoader().init(configBuilder.build());
	}

	public static void pause()
	{
		getLoader().pause();
	}

	public static void resume()
	{
		getLoader().resume();
	}

	public static void display(String url, ImageView view)
	{
		// Each call builds a new preset builder, so the processor that display sets stays with
		// this request.
		display(url, view, optionsFor(DisplayPreset.DEFAULT));
	}

	public static void display(String url, ImageView view, DisplayPreset preset)
	{
		display(url, view, optionsFor(preset));
	}

	public static void display(String url, ImageView view, ImageRequestBuilder options)
	{
		DisplayImageOptions displayOptions = null;
		if (options != null)
		{
			if (options.getPostProcessor() == null || options.getPostProcessor() instanceof ConditionalBitmapProcessor)
			{
				// The processor is set when the caller set none or an earlier call set it. This
				// changes the caller's builder, so a reused builder gets this URL's processor.
				options.setPostProcessor(new ConditionalBitmapProcessor(url));
			}
			displayOptions = options.getDisplayOptions();
		}
		// Tagging before the load means needsReload sees this URL at once; TagClearingListener
		// removes the tag if the load fails.
		tagView(url, view);
		// With null options, displayOptions stays null and the loader falls back to the defaults
		// given in init.
		getLoader().displayImage(url, view, displayOptions, new TagClearingListener());
	}

	public static void displayResource(int resId, ImageView view)
	{
		// Resources are tagged with the string form of their id, so setting the same resource
		// again is skipped.
		if (needsReload(ParseUtils.intToString(resId), view))
		{
			tagView(ParseUtils.intToString(resId), view);
			view.setImageResource(resId);
		}
	}

	public static void loadImage(String url, ImageRequestListener listener)
	{
		getLoader().loadImage(url, listener);
	}

	public static void loadImage(String url, ImageRequestBuilder options, ImageRequestListener listener)
	{
		// options must not be null; a null size leaves the choice of target size to the loader.
		getLoader().loadImage(url, (ImageSize) null, options.getDisplayOptions(), listener);
	}

	public static void loadImage(String url, TargetSize size, ImageRequestBuilder options, ImageRequestListener listener)
	{
		getLoader().loadImage(url, size, options.getDisplayOptions(), listener);
	}

	private static ImageRequestBuilder optionsFor(DisplayPreset preset)
	{
		ImageRequestBuilder optionsBuilder = null;
		// A null preset throws NullPointerException; each of the three presets has a case, so none
		// of them reaches default.
		switch (preset)
		{
		case DEFAULT:
			optionsBuilder = ImageOptionsPresets.defaultOptions();
			break;
		case AVATAR:
			optionsBuilder = ImageOptionsPresets.avatarOptions();
			break;
		case BIG:
			optionsBuilder = ImageOptionsPresets.bigOptions();
			break;
		default:
			optionsBuilder = ImageOptionsPresets.defaultOptions();
			break;
		}
		return optionsBuilder;
	}

	public static boolean isTagMatching(String url, View view)
	{
		if (view != null)
		{
			String tagUri = null;
			Object tag = view.getTag(R.id.hj_imageloader_tag_uri);
			if (tag != null && (tag instanceof String))
			{
				tagUri = String.valueOf(tag);
				if (!TextUtils.isEmpty(tagUri) && tagUri.equals(url))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Nearly the inverse of isTagMatching: tag "a.jpg" with url "a.jpg" gives false, while a
	 * missing, empty or non-String tag gives true. A null view gives false in both.
	 */
	public static boolean needsReload(String url, View view)
	{
		if (view != null)
		{
			Object tag = view.getTag(R.id.hj_imageloader_tag_uri);
			if (tag == null)
			{
				return true;
			}
			if (!(tag instanceof String))
			{
				return true;
			}
			String tagUri = String.valueOf(tag);
			if (!TextUtils.isEmpty(tagUri) && tagUri.equals(url))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	public static void tagView(String url, View view)
	{
		if (view != null)
		{
			view.setTag(R.id.hj_imageloader_tag_uri, url);
		}
	}

	public static void clearTag(View view)
	{
		if (view != null)
		{
			// Clearing makes needsReload return true for any URL on this view.
			view.setTag(R.id.hj_imageloader_tag_uri, null);
		}
	}

	public static String toUri(String path, UriScheme uriScheme)
	{
		String uri = "";
		switch (uriScheme) {
		case DRAWABLE:
			uri = "drawable://" + path;
			break;
		case ASSETS:
			uri = "assets://" + path;
			break;
		case PROVIDER:
			uri = "content://" + path;
			break;
		case FILE:
			uri = "file://" + path;
			break;
		}
		return uri;
	}

	public static File getDiskCacheFile(String url)
	{
		return getDiskCache().get(url);
	}

	public static File getDiskCacheDir()
	{
		return getDiskCache().getDirectory();
	}

	public static void clearDiskCache()
	{
		getDiskCache().clear();
	}

	/**
	 * Goes through the shared loader, so these disk cache calls need init to have run first.
	 */
	private static DiskCache getDiskCache()
	{
		return ImageRequest.getLoader().getDiskCache();
	}

	public enum UriScheme {
		DRAWABLE,
		ASSETS,
		PROVIDER,
		FILE
	}

	public enum DisplayPreset {
		DEFAULT,
		AVATAR,
		BIG
	}
}
