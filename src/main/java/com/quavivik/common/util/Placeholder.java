/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavivik.common.util;

class Placeholder {
}
