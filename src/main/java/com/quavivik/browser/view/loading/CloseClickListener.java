/*
 * Close button handler: calls onClose on the FailPage's listener, read at click time, and does
 * nothing when no listener is set.
 */
package com.quavivik.browser.view.loading;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final FailPage failPage;

    @Override
    public void onClick(View v) {
        clickClose(v);
    }

    private void clickClose(View v){
        if (failPage.listener != null){
            failPage.listener.onClose();
        }
    }

    CloseClickListener(FailPage failPage) {
        this.failPage = failPage;
    }
}
