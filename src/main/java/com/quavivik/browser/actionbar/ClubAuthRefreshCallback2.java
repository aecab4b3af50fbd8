/*
 * Result callback for refreshClubAuthForNeed, whose success only writes a debug log.
 */
package com.quavivik.browser.actionbar;

import com.quavivik.common.util.LogUtil;

final class ClubAuthRefreshCallback2 extends BrowserConstants.AuthResultAdapter
{
    @Override
    public void onSuccess()
    {
        LogUtil.debug("KKK refresh clubAuth when needed finish");
    }
}
