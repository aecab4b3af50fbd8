/*
 * Keeps PageRefreshClickListener's shared in-progress flag set from the start of the screenshot
 * share to its finish, so taps in between are ignored.
 */
package com.quavivik.browser.actionbar;

import com.quavivik.browser.util.ShareHelper;

class PageRefreshCallback implements ShareHelper.ShareScreenshotCallback {
    final PageRefreshClickListener owner;

    PageRefreshCallback(PageRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.inProgress[0] = true;
    }

    @Override
    public void onFinish() {
        owner.inProgress[0] = false;
    }
}
