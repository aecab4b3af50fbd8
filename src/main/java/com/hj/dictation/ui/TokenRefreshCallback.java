/*
 * Token refresh callback that does nothing on success. On failure it logs the account out, shows
 * the login-invalid toast and opens the login screen through the host activity.
 */
package com.hj.dictation.ui;

import com.hj.dictation.R;
import com.quavivik.account.AccountManager;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.common.util.ToastUtils;

class TokenRefreshCallback implements AccountManager.RefreshTokenCallback {
    final MainActivity activity;

    TokenRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshSuccess() {
    }

    @Override
    public void onRefreshFailure() {
        AccountManager.instance().logout(activity);
        ToastUtils.showToast(activity, activity.getString(R.string.login_invalid));
        LoginActivity.start(activity.getActivity());
    }
}
