package com.quavivik.browser.actionbar;

import android.view.View;
import android.widget.AdapterView;

import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorInfo;

/**
 * Maps a popup row position to its NavigatorInfo and calls that item's JS action.
 */
class NavigatorItemClickListener implements AdapterView.OnItemClickListener {
    final MoreMenuClickListener moreMenu;

    /** Constructs the item click listener bound to its popup menu. */
    NavigatorItemClickListener(MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        invokeNavigatorAction(adapterView, view, position, id);
    }

    /** Dispatches the selected overflow item back to the registered JS callback. */
    private void invokeNavigatorAction(AdapterView<?> adapterView, View view, int position,
            long id) {
        // A position at or past the end of the list is ignored instead of throwing. The action
        // always receives an empty argument string.
        if (moreMenu.navigatorInfos.size() > position) {
            JSEvent.callOriginalJSMethod(moreMenu.callback,
                    ((NavigatorInfo) moreMenu.navigatorInfos.get(position)).getActionName(),
                    "");
        }
    }
}
