/*
 * Saves the image at its url through ImageSaver, using the web view only for its context.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.util.ImageSaver;

class HJWebViewOpenUrlTask implements Runnable {

    final HJWebView view;
    final String url;

    HJWebViewOpenUrlTask(HJWebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        ImageSaver.saveImage(view.getContext(), url);
    }
}
