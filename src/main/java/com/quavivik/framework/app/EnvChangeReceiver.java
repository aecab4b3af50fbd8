/*
 * Receiver registered by AppManager.init that copies environment-change broadcasts into the
 * manager's fields. Missing extras fall back to release env and non-dev mode. Only broadcasts
 * whose package_name equals this app's package are applied. Mode is then always overwritten.
 */
package com.quavivik.framework.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivik.framework.env.AppEnvironment;

class EnvChangeReceiver extends BroadcastReceiver {
    final AppManager mManager;

    EnvChangeReceiver(AppManager manager) {
        this.mManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.quavivik.appmanager.env_changed".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("package_name");
            int env = intent.getIntExtra("env_code", AppEnvironment.ENV_RELEASE.getCode());
            int modeCode = intent.getIntExtra("mode", AppEnvironment.AppMode.MODE_NON_DEV.getCode());

            if (mManager.mApplication.getPackageName().equals(packageName)) {
                mManager.mEnvMode = AppEnvironment.AppMode.valueOf(modeCode);

                // Compares env codes rather than object references, and notifies the listener only
                // when the code differs or nothing was cached yet.
                if (mManager.mEnvironment == null || mManager.mEnvironment.getCode() != env) {
                    mManager.mEnvironment = AppEnvironment.valueOf(env);

                    if (mManager.mEnvListener != null) {
                        mManager.mEnvListener.onEnvChanged(packageName, mManager.mEnvironment);
                    }
                }
            }
        }
    }
}
