package com.quavivik.imagerequest.display;

/**
 * @see com.b.a.b.c.a_2
 */
public interface BitmapPostProcessor extends com.b.a.b.c.a_2 {
}
