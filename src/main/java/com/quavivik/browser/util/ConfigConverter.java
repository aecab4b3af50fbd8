/*
 * Converts between the public WebActivityConfig and the internal WebViewOptions by copying each
 * setting through the other type's builder. Both methods are stateless: a null input returns null,
 * and any other input produces a newly built object. The two directions differ. toInnerConfig
 * carries the ad listener, page filter and URL interceptor across and always attaches a new
 * DefaultJsServiceBridge. toOuterConfig skips those three callbacks and always attaches a new
 * BrowserProcessorFactory as the bridge. A round trip therefore drops the callbacks and replaces
 * the bridge.
 */
package com.quavivik.browser.util;

import com.quavivik.browser.BrowserProcessorFactory;
import com.quavivik.browser.DefaultJsServiceBridge;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebViewOptions;

public class ConfigConverter {

	/**
	 * Pairs getAdListener with setListener, getPageFilter with setErrorHandler and
	 * getUrlInterceptor with setHandler, so a rename on either side must keep these pairings.
	 */
	public static WebViewOptions toInnerConfig(WebActivityConfig webActivityConfig) {
		// A null input leaves this null, and it is returned as is without any exception.
		WebViewOptions webViewOptions = null;
		if (null != webActivityConfig) {
			// The bridge is a fresh DefaultJsServiceBridge on every call, never taken from the
			// input, so each conversion yields its own bridge instance.
			webViewOptions = new WebViewOptions.WebViewOptionsBuilder()
					.setTitle(webActivityConfig.getTitle())
					.setCookie(webActivityConfig.getCookie())
					.setUserAgent(webActivityConfig.getUserAgent())
					.setBaseUrl(webActivityConfig.getBaseUrl())
					.setShareEnabled(webActivityConfig.getShareEnabled())
					.setLayoutResId(webActivityConfig.getLayoutResId())
					.setListener(webActivityConfig.getAdListener())
					.setErrorHandler(webActivityConfig.getPageFilter())
					.setHandler(webActivityConfig.getUrlInterceptor())
					.setShareTitle(webActivityConfig.getShareTitle())
					.setHeight(webActivityConfig.getHeight())
					.setWidth(webActivityConfig.getWidth())
					.setShareUrl(webActivityConfig.getShareUrl())
					.setAutoRefresh(webActivityConfig.getAutoRefresh())
					.setShowActionBar(webActivityConfig.getShowActionBar())
					.setBackPassable(webActivityConfig.getBackPassable())
					.setTimeout(webActivityConfig.getTimeout())
					.setShowBackButton(webActivityConfig.getShowBackButton())
					.setMaxHeight(webActivityConfig.getMaxHeight())
					.setOrientation(webActivityConfig.getOrientation())
					.setFullScreen(webActivityConfig.getFullScreen())
					.setClearCache(webActivityConfig.getClearCache())
					.setShowProgress(webActivityConfig.getShowProgress())
					.setPullToRefresh(webActivityConfig.getPullToRefresh())
					.setNetworkCallback(webActivityConfig.getNetworkCallback())
					.setJsHandler(webActivityConfig.getJsHandler())
					.setBridge(new DefaultJsServiceBridge())
					.setRetryCount(webActivityConfig.getRetryCount())
					.setShowLoadingDialog(webActivityConfig.getShowLoadingDialog())
					.setSwipeBackEnabled(webActivityConfig.getSwipeBackEnabled())
					.setCacheMode(webActivityConfig.getCacheMode())
					.setProgressColor(webActivityConfig.getProgressColor())
					.build();
		}
		return	webViewOptions;

	}

	/**
	 * The builder here gets no ad listener, page filter or URL interceptor, so those keep whatever
	 * the WebActivityConfig builder starts with.
	 */
	public static WebActivityConfig toOuterConfig(WebViewOptions webViewOptions) {
		WebActivityConfig webActivityConfig = null;
		if (null != webViewOptions) {
			// The bridge is always a new BrowserProcessorFactory, regardless of which bridge the
			// options held.
			webActivityConfig = new WebActivityConfig.WebActivityConfigBuilder()
					.setTitle(webViewOptions.getTitle())
					.setCookie(webViewOptions.getCookie())
					.setUserAgent(webViewOptions.getUserAgent())
					.setBaseUrl(webViewOptions.getBaseUrl())
					.setShareEnabled(webViewOptions.getShareEnabled())
					.setLayoutResId(webViewOptions.getLayoutResId())
					.setShareTitle(webViewOptions.getShareTitle())
					.setHeight(webViewOptions.getHeight())
					.setWidth(webViewOptions.getWidth())
					.setShareUrl(webViewOptions.getShareUrl())
					.setAutoRefresh(webViewOptions.getAutoRefresh())
					.setShowActionBar(webViewOptions.getShowActionBar())
					.setBackPassable(webViewOptions.getBackPassable())
					.setTimeout(webViewOptions.getTimeout())
					.setShowBackButton(webViewOptions.getShowBackButton())
					.setMaxHeight(webViewOptions.getMaxHeight())
					.setOrientation(webViewOptions.getOrientation())
					.setFullScreen(webViewOptions.getFullScreen())
					.setClearCache(webViewOptions.getClearCache())
					.setShowProgress(webViewOptions.getShowProgress())
					.setPullToRefresh(webViewOptions.getPullToRefresh())
					.setNetworkCallback(webViewOptions.getNetworkCallback())
					.setJsHandler(webViewOptions.getJsHandler())
					.setBridge(new BrowserProcessorFactory())
					.setRetryCount(webViewOptions.getRetryCount())
					.setShowLoadingDialog(webViewOptions.getShowLoadingDialog())
					.setSwipeBackEnabled(webViewOptions.getSwipeBackEnabled())
					.setCacheMode(webViewOptions.getCacheMode())
					.setProgressColor(webViewOptions.getProgressColor())
					.build();
		}
		return	webActivityConfig;
	}

}
