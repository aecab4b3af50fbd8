/*
 * Callback passed to QbSdk during X5 environment setup; when view initialisation finishes on the
 * X5 core it stops the hosting PreLoadX5Service, otherwise it only logs the result.
 */
package com.quavivik.browser.service;

import com.quavivik.common.util.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

class PreInitCallbackImpl implements QbSdk.PreInitCallback {

    final PreLoadX5Service hostService;


    PreInitCallbackImpl(PreLoadX5Service hostService) {
        this.hostService = hostService;
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        LogUtil.debug("kkkkkkkk","onViewInitFinished : " + isX5Core);
        if (isX5Core) {
            hostService.stopSelf();
        }
    }

    @Override
    public void onCoreInitFinished() {
    }
}
