/*
 * This dialog button listener runs no code when its button is pressed, whatever the button index.
 */
package com.quavivik.browser.view;

import android.content.DialogInterface;

class HJWebViewEmptyClickListener implements DialogInterface.OnClickListener {

    final HJWebView view;

    HJWebViewEmptyClickListener(HJWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
