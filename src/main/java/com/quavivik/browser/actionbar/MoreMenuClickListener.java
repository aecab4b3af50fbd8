/*
 * Opens an overflow popup that lists several navigator actions when the more button is tapped.
 * Each click builds a new NavigatorListAdapter, fills it with the stored list and shows it against
 * the content view. NavigatorItemClickListener reads this object's list and callback to send the
 * chosen item to JavaScript.
 */
package com.quavivik.browser.actionbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.quavivik.browser.view.NavigatorListAdapter;
import com.quavivik.common.util.DensityUtils;
import com.quavivik.js.JSCallback;

import java.util.List;

final class MoreMenuClickListener implements View.OnClickListener {
    final Activity activity;
    /**
     * Raw list; each item is cast to NavigatorInfo when it is clicked.
     */
    final List navigatorInfos;
    final JSCallback callback;
    final View anchorView;

    /** Constructs the menu click listener with its dependencies. */
    MoreMenuClickListener(Activity activity,
            List navigatorInfos,
            JSCallback callback,
            View contentView) {
        this.activity = activity;
        this.navigatorInfos = navigatorInfos;
        this.callback = callback;
        this.anchorView = contentView;
    }

    @Override
    public void onClick(View view) {
        showMoreMenu(view);
    }

    /** Opens the overflow popup menu at the top right of the content view. */
    private void showMoreMenu(View view) {
        NavigatorListAdapter navigatorListAdapter = new NavigatorListAdapter(activity);
        navigatorListAdapter.setOnItemClickListener(new NavigatorItemClickListener(this));
        navigatorListAdapter.setItems(navigatorInfos);

        // Shown with top-right gravity and a 56 dp x offset, converted to pixels for the screen
        // density.
        navigatorListAdapter.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP,
                DensityUtils.dpToPx(56.0F), 0);
    }
}
