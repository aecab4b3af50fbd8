/*
 * Supplies upload credentials: the current user token, read from the AccountManager2 singleton on
 * each call, and a fixed app key string.
 */
package com.quavivik.browser;

import com.quavivik.browser.account.AccountManager2;
import com.quavivik.js.intruder.UploadHandler;

class UploadHandlerImpl implements UploadHandler {
    final BrowserManager2 owner;

    UploadHandlerImpl(BrowserManager2 manager) {
        this.owner = manager;
    }

    @Override
    public String getUserToken() {
        return AccountManager2.getInstance().getUserToken();
    }

    @Override
    public String getUploadAppKey() {
        return "YOUR_UPLOAD_APP_KEY";
    }
}
