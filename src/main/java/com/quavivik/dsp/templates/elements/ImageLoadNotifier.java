/*
 * A process-wide registry of ImageLoadCallback listeners. After each successful load,
 * ImageResponseHandler calls notifyImageLoaded with the template's tag and the final image size.
 * Every registered non-null listener is then called in the order it was added.
 */
package com.quavivik.dsp.templates.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * 当模板中图片加载完成后，进行相关的调度工作
 * */
public class ImageLoadNotifier {
	
	/**
	 * volatile together with the double-checked lock in getInstance makes a fully built instance
	 * visible to other threads.
	 */
	private static volatile ImageLoadNotifier instance = null;
	private List<ImageLoadCallback> listeners = new ArrayList<ImageLoadCallback>();
	
	public static ImageLoadNotifier getInstance() {
		if (instance == null) {
			synchronized (ImageLoadNotifier.class) {
				if (instance == null) {
					instance = new ImageLoadNotifier();
				}
			}
		}
		return instance;
	}
	
	private ImageLoadNotifier() {}
	
	public void addListener(ImageLoadCallback listener) {
		// Null listeners and listeners already in the list, by equals, are ignored, so registering
		// twice still gives one call per notification.
		if (listeners != null && !listeners.contains(listener) && listener != null) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(ImageLoadCallback listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	public void clear() {
		if (listeners != null) {
			listeners.clear();
		}
	}
	
	public void notifyImageLoaded(String templateTag, int imgWidth, int imgHeight) {
		if (listeners != null && listeners.size() > 0) {
			for (ImageLoadCallback listener : listeners) {
				if (listener != null) {
					listener.onImageLoaded(templateTag, imgWidth, imgHeight);
				}
			}
		}
	}
	
	public interface ImageLoadCallback {
		/**
		 * 模板中的图片加载完毕
		 * @param templateTag 模板的tag
		 * @param width 图片的宽度
		 * @param height 图片的高度
		 * */
		void onImageLoaded(String templateTag, int width, int height);
	}
	
}
