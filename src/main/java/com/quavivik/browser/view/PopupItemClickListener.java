/*
 * Row click listener that sends a tap on one row view to the owning PopupList's onItemClick. It
 * passes the row position as both position and id.
 */
package com.quavivik.browser.view;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final PopupList.PopupListAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        clickItem(v);
    }

    private void clickItem(View v){
        adapter.popupList.onItemClick(adapter.popupList.listView, v, position, position);
    }

    PopupItemClickListener(PopupList.PopupListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
