/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavivik.imageselector.zoom;

class ZoomPlaceholder {
}
