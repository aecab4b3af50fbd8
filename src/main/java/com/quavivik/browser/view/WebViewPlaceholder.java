/*
 * This package-private class declares no members.
 */
package com.quavivik.browser.view;

class WebViewPlaceholder {
}
