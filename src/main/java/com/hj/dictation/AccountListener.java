/*
 * Reacts to login and logout the same way. It pushes the current user id to Bugly crash reporting
 * and the DSP ad SDK, then sends the app's login broadcast. Account edits are ignored.
 */
package com.hj.dictation;

import com.hj.dictation.util.CommunicationUtils;
import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.dsp.DSPSdk;
import com.tencent.bugly.crashreport.CrashReport;

class AccountListener implements AccountManager.AccountObserver {

    final DictationApplication application;

    AccountListener(DictationApplication application) {
        this.application = application;
    }

    @Override
    public void onLogin(UserInfo userInfo) {
        // The id is read back from AccountManager rather than from userInfo, so logout reports
        // whatever id the manager holds at that time.
        CrashReport.setUserId(""+AccountManager.instance().getUserId());
        DSPSdk.setUserId(AccountManager.instance().getUserId());
        CommunicationUtils.sendLoginBroadcast(application);
    }

    @Override
    public void onLogout() {
        CrashReport.setUserId(""+AccountManager.instance().getUserId());
        DSPSdk.setUserId(AccountManager.instance().getUserId());
        CommunicationUtils.sendLoginBroadcast(application);
    }

    @Override
    public void onModifyAccount(UserInfo userInfo) {

    }

}
