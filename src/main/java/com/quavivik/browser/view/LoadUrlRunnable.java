/*
 * Runnable that, when run, saves the image at the stored url through ImageSaver, using the web
 * view's context.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.util.ImageSaver;

class LoadUrlRunnable implements Runnable {
    final String url;
    final X5HJWebView webView;

    LoadUrlRunnable(X5HJWebView v, String h) {
        webView = v;
        url = h;
    }

    @Override
    public void run() {
        ImageSaver.saveImage(
                webView.getContext(), url);
    }
}
