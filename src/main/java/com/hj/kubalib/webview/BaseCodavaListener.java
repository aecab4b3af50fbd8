/*
 * Callback contract for a WebView host covering page load start, completion and failure, plus a
 * boolean hook that decides URL loading.
 */
package com.hj.kubalib.webview;

import android.webkit.WebView;

public interface BaseCodavaListener {

	public void onLoadWebStart(WebView view, String url);

	public void onLoadWebComplete(WebView view, String url);

	public void onLoadWebFailed(WebView view, String failedUrl, String description);

	public boolean overrideUrlLoading(WebView view, String url);

}
