/*
 * Passes the popup window's dismiss event on to the PopupList callback, but only while the shown
 * flag is true, so dismissPopup suppresses it.
 */
package com.quavivik.browser.view;

import android.widget.PopupWindow;

class PopupDismissHandler implements PopupWindow.OnDismissListener {
    final PopupList popup;

    PopupDismissHandler(PopupList popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if(this.popup.dismissListener != null && this.popup.shown) {
            this.popup.dismissListener.onDismiss();
        }

    }
}
