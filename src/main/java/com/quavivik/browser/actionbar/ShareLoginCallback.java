/*
 * Toggles the shared loading flag around a screenshot share: true on start and false on finish,
 * which lets the share button work again.
 */
package com.quavivik.browser.actionbar;

import com.quavivik.browser.util.ShareHelper;

class ShareLoginCallback implements ShareHelper.ShareScreenshotCallback
{
    final ShareClickListener parent;


    ShareLoginCallback(ShareClickListener parent)
    {
        this.parent = parent;
    }


    @Override
    public void onStart()
    {
        parent.loadingFlag[0] = true;
    }

    @Override
    public void onFinish()
    {
        parent.loadingFlag[0] = false;
    }

}
