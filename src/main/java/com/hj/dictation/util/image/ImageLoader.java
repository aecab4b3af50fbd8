/*
 * Loads network images into ImageViews in the background, using two caches: a MemoryCache keyed by
 * URL and files from FileCache. displayImageWithFallback records the view's latest URL in
 * imageViews and then either shows a cached bitmap at once or shows a placeholder and queues an
 * ImageFetchTask on a five-thread pool. That task reads the cached file or downloads it, stores
 * the bitmap in memory and posts an ImageUpdater to the view's Activity. Banners follow a parallel
 * path on their own thread and set the view's background instead. At every step, isImageViewReused
 * drops results whose view has since been bound to another URL.
 */
package com.hj.dictation.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用ImageRequest和imageViews缓存队列，避免由于View重用导致错误加载图片
 */

public class ImageLoader {
	private MemoryCache memoryCache = new MemoryCache();
	private FileCache fileCache;
	/**
	 * Holds the latest URL requested for each view. Weak keys let views that are gone be
	 * collected. The synchronized wrapper is needed because worker threads read the map while the
	 * UI thread writes it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor;
	/**
	 * Shown while an image loads, and also when a fetch produces no bitmap.
	 */
	final int placeholderResId = R.drawable.logo_default;
	private String tag = null;

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
	}

	public ImageLoader(Context context, String tag) {
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
		this.tag = tag;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImageWithFallback(url, imageView, -1);
	}

	/**
	 * 异步获取网络图片
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultResId
	 *            加载失败后显示的图片，-1 时显示默认图片
	 */
	public void displayImageWithFallback(String url, ImageView imageView, int defaultResId) {

		// This must be recorded before queuing, so the task's reuse check treats this URL as
		// current.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);

		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else {
			queuePhoto(url, imageView);
			// 显示默认图片
			if (defaultResId == -1) {
				imageView.setImageResource(placeholderResId);
			} else {
				// An invalid resource id throws here. The exception is only printed, and the fetch
				// already queued still runs.
				try {
					imageView.setImageResource(defaultResId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示banner
	 * 
	 * @param url
	 * @param bannerView
	 */
	public void displayBanner(String url, ImageView bannerView) {
		imageViews.put(bannerView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
			bannerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		else {
			// Deletes the previously saved banner, so the next fetch downloads it again rather
			// than decoding the old file. When external storage is mounted, this is the same file
			// FileCache returns for banners.
			File f = new File(AppConfig.IMAGES_DIR + "/bbs_banner.png");

			if (f.exists())
				f.delete();

			ImageRequest p = new ImageRequest(url, bannerView);
			BannerFetchTask bannerTask = new BannerFetchTask(p);
			// Banners skip the pool and get a new thread on each call.
			new Thread(bannerTask).start();
		}
	}

	private void queuePhoto(String url, ImageView imageView) {
		ImageRequest p = new ImageRequest(url, imageView);
		executor.submit(new ImageFetchTask(p));
	}

	private Bitmap downloadBitmap(String url) {

		// Tries the stored banner file first. On a miss, the response body is written to that file
		// and then decoded at full size.
		File f = fileCache.getBannerFile(url), out = f;
		Bitmap b = decodeFile(f);

		if (b == null) {
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(out);
				FileUtil.copyStream(is, os);
				os.close();
				b = decodeFile(f);
			} catch (Throwable ex) {
				ex.printStackTrace();
				// After an out-of-memory error, the memory cache is emptied to free bitmaps, and
				// the caller receives null.
				if (ex instanceof OutOfMemoryError)
					memoryCache.clear();
				return null;
			}
		}
		return b;
	}

	private Bitmap loadBitmap(String url) {
		File f = fileCache.getFileForUrl(url), out = f;
		// A missing file makes the decode return null, which triggers the download below.
		Bitmap b = decodeSampledFile(f);

		if (b == null) {
			try {
				// 创建目录
				File parent = new File(f.getParent());
				if (!parent.exists()) {
					parent.mkdirs();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(out);
				FileUtil.copyStream(is, os);
				os.close();
				// Decodes again from disk, so fresh downloads are downsampled the same way as
				// cached files.
				b = decodeSampledFile(f);
			} catch (Throwable ex) {
				ex.printStackTrace();
				if (ex instanceof OutOfMemoryError)
					memoryCache.clear();
				return null;
			}
		}
		return b;
	}

	private Bitmap decodeSampledFile(File f) {
		try {
			// 解析粗略的大小
			final int REQUIRE_WIDTH = 70;
			final int REQUIRE_HEIGTH = 70;
			int size = 1;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;

			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, options);
			stream1.close();
			int width_temp = options.outWidth;
			int height_temp = options.outHeight;

			// Halves while both halves stay at least 70px. For example, 300x200: 150x100 passes
			// and size becomes 2; 75x50 fails on height, so size stays 2 and the decode is about
			// 150x100.
			while (width_temp / 2 >= REQUIRE_WIDTH && height_temp / 2 >= REQUIRE_HEIGTH) {
				width_temp /= 2;
				height_temp /= 2;
				size *= 2;
			}

			// 下采样的大小
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = size;

			FileInputStream stream2 = new FileInputStream(f);
			// Opens a new stream because the first one was consumed by the bounds pass.
			Bitmap bmp = BitmapFactory.decodeStream(stream2, null, options2);
			stream2.close();
			return bmp;
		} catch (FileNotFoundException e) {
			// 文件不存在时返回 null
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private Bitmap decodeFile(File f) {
		try {
			FileInputStream stream = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			// 文件不存在时返回 null
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	class ImageFetchTask implements Runnable {
		ImageRequest request;

		ImageFetchTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			try {
				// Skips the network when the view was rebound while this task waited in the queue.
				if (isImageViewReused(request))
					return;
				Bitmap bmp = loadBitmap(request.url);
				// Stored before the second check, so later requests for this URL can hit memory
				// even if this view has moved on.
				memoryCache.put(request.url, bmp);
				if (isImageViewReused(request))
					return;
				ImageUpdater updater = new ImageUpdater(bmp, request);
				// The view update must run on the main thread. The Activity is found by unwrapping
				// the view's context.
				Activity a = findActivity(request.view);
				a.runOnUiThread(updater);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private Activity findActivity(View view) {
		Context context = view.getContext();
		// Walks down ContextWrapper base contexts until one is an Activity. Reaching a context
		// that is not a wrapper ends the search with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) return (Activity) context;
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	class BannerFetchTask implements Runnable {
		ImageRequest request;

		BannerFetchTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			try {
				if (isImageViewReused(request))
					return;
				Bitmap bmp = downloadBitmap(request.url);
				memoryCache.put(request.url, bmp);
				if (isImageViewReused(request))
					return;
				BackgroundUpdater updater = new BackgroundUpdater(bmp, request);
				// Here the view's context is cast directly instead of being unwrapped as in
				// findActivity.
				Activity a = (Activity) request.view.getContext();
				a.runOnUiThread(updater);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	class BackgroundUpdater implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public BackgroundUpdater(Bitmap b, ImageRequest p) {
			bitmap = b;
			request = p;
		}

		public void run() {
			// Checked again on the UI thread, because the view may be rebound between posting and
			// running.
			if (isImageViewReused(request))
				return;
			// A null bitmap leaves the background unchanged. ImageUpdater instead falls back to
			// the placeholder.
			if (bitmap != null)
				request.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	class ImageUpdater implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public ImageUpdater(Bitmap b, ImageRequest p) {
			bitmap = b;
			request = p;
		}

		public void run() {
			if (isImageViewReused(request))
				return;
			if (bitmap != null)
				request.view.setImageBitmap(bitmap);
			else
				request.view.setImageResource(placeholderResId);
		}
	}

	/**
	 * 判断imageView当前缓存的url是否和请求的url不同
	 * 
	 * @param p
	 * @return 不同或已无记录时返回true
	 */
	boolean isImageViewReused(ImageRequest p) {
		// Returns true when the view has no entry or maps to a different URL. For example, a view
		// rebound from URL A to URL B makes A's pending request count as reused.
		String tag = imageViews.get(p.view);
		if (tag == null || !tag.equals(p.url))
			return true;
		return false;
	}

	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	/**
	 * Pairs a URL with the view it was requested for, so each step can compare it against
	 * imageViews.
	 */
	private class ImageRequest {
		public String url;
		public ImageView view;

		public ImageRequest(String u, ImageView imageView) {
			url = u;
			view = imageView;
		}
	}

}
