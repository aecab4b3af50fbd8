/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavivik.imageselector;

class Placeholder {
}
