/*
 * Retry button handler: calls onRetry on the FailPage's listener, read at click time, and skips
 * the call when none is set.
 */
package com.quavivik.browser.view.loading;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FailPage failPage;

    @Override
    public void onClick(View v) {
        clickRetry(v);
    }

    private void clickRetry(View v){
        if (failPage.listener != null)
            failPage.listener.onRetry();
    }

    RetryClickListener(FailPage failPage) {
        this.failPage = failPage;
    }
}
