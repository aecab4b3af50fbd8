/*
 * Click handler set on the whole LoadingView, which forwards a tap to its listener only while the
 * status is STATUS_ERROR and a listener is set.
 */
package com.quavivik.imageselector.load;

import android.view.View;

/**
 * 点击事件监听
 */
class LoadingViewClickListener implements View.OnClickListener {

    final LoadingView view;

    LoadingViewClickListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.status == LoadStatus.STATUS_ERROR && null != view.statusListener) {
            view.statusListener.onStatusChanged(view.status);
        }
    }
}
