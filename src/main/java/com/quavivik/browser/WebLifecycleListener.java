/*
 * Callbacks through which a web screen can report its lifecycle stages, each call carrying the
 * Context and the HJWebView involved. Activity results and saved state are passed on with their
 * Android arguments. WebLifecycleAdapter gives every method an empty body.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;

public interface WebLifecycleListener {
    void onWebCreate(Context context, HJWebView webView);

    void onWebPause(Context context, HJWebView webView);

    void onWebStop(Context context, HJWebView webView);

    void onWebResume(Context context, HJWebView webView);

    void onWebDestroy(Context context, HJWebView webView);

    void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Context context, HJWebView webView, Bundle outState);

    /**
     * Abstract even though it has no abstract methods, so it must be subclassed, for example
     * anonymously, with only the needed callbacks overridden.
     */
    abstract class WebLifecycleAdapter implements WebLifecycleListener {

        @Override
        public void onWebCreate(Context context, HJWebView webView) {

        }

        @Override
        public void onWebPause(Context context, HJWebView webView) {

        }

        @Override
        public void onWebStop(Context context, HJWebView webView) {

        }

        @Override
        public void onWebResume(Context context, HJWebView webView) {

        }

        @Override
        public void onWebDestroy(Context context, HJWebView webView) {

        }

        @Override
        public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {

        }
    }
}
