/*
 * Declares an empty package-private class with no members.
 */
package com.quavivik.bisdk.api.b;

class Placeholder {
}
