/*
 * Login result callback that keeps a reference to the processor that registered it; its success
 * and failure handlers take no action.
 */
package com.quavivik.browser.handler;

import com.quavivik.browser.account.AccountListener;

class LoginCallbackListener implements AccountListener.Callback {
    final LoginWithCallbackProcessor owner;

    LoginCallbackListener(LoginWithCallbackProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {

    }
}
