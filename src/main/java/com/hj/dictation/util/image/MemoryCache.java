/*
 * Bitmap store keyed by URL over LruCache; null keys and null bitmaps are ignored rather than
 * passed on.
 */
package com.hj.dictation.util.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存：按字节数限制在可用内存的八分之一，超出时先丢最久未用的
 */
public class MemoryCache {

	/**
	 * Capacity and entry sizes are both in bytes. A 256 MB heap limit gives 33554432, and a 100 by
	 * 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public Bitmap get(String url) {
		if (url == null) {
			return null;
		}
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	public void clear() {
		// Drops every entry and frees the whole budget.
		cache.evictAll();
	}
}
