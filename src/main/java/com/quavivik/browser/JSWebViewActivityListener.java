/*
 * Adds a close notification to CompletionCallback, so one listener hears both the success and the
 * finish of a page.
 */
package com.quavivik.browser;

/**
 * JSWebViewActivity的回调，页面关闭时回调onFinish
 */
public interface JSWebViewActivityListener extends CompletionCallback {
    void onFinish();
}
