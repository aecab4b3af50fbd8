/*
 * Declares lifecycle callbacks that pass the context and the X5HJWebView involved, covering
 * create, pause, stop, resume, destroy, activity results and saved state.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.X5HJWebView;

public interface X5WebViewListener {
    public void onWebCreate(Context context, X5HJWebView webView);

    public void onWebPause(Context context, X5HJWebView webView);

    public void onWebStop(Context context, X5HJWebView webView);

    public void onWebResume(Context context, X5HJWebView webView);

    public void onWebDestroy(Context context, X5HJWebView view);

    public void onWebActivityResult(Context context, X5HJWebView view, int requestCode, int resultCode, Intent data);

    public void onSaveInstanceState(Context context, X5HJWebView view, Bundle outState);

    /**
     * Implements every callback with an empty body, so a subclass overrides only the ones it
     * needs. Nested in an interface, the class is implicitly public and static, so it is used as
     * X5WebViewListener.X5WebViewListenerAdapter without an outer instance.
     */
    abstract class X5WebViewListenerAdapter implements X5WebViewListener {

        @Override
        public void onWebCreate(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebPause(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebStop(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebResume(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebDestroy(Context context, X5HJWebView view) {

        }

        @Override
        public void onWebActivityResult(Context context, X5HJWebView view, int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onSaveInstanceState(Context context, X5HJWebView view, Bundle outState) {

        }
    }
}
