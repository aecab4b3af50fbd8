package com.quavivik.imagerequest.display;

/**
 * @see com.nostra13.universalimageloader.core.display.BitmapDisplayer
 */
public interface BitmapPostProcessor extends com.nostra13.universalimageloader.core.display.BitmapDisplayer {
}
