/*
 * Used by refreshIfInvalid: success is only logged, and the adapter's empty onFailure ignores
 * failure.
 */
package com.quavivik.browser.actionbar;

import com.quavivik.common.util.LogUtil;

final class DefaultAuthListener extends BrowserConstants.AuthResultAdapter {
    @Override
    public void onSuccess() {
        LogUtil.debug("KKK refresh clubAuth when needed finish");
    }
}
