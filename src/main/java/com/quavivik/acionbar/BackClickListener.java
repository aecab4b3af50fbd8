/*
 * Handles back icon clicks: it finishes the activity outright when the close flag is set, and
 * otherwise runs onBackPressed, so overrides of that method still apply.
 */
package com.quavivik.acionbar;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AbsActionBarActivity activity;

    BackClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsBackButtonBeCloseStatus) {
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
